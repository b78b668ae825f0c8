/*
 * The answer to GameSDK.login; the game's listener also receives onLoginSuccess through
 * notifyLoginSuccess.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

public interface LoginListener {

	void onLoginSuccess(UserInfo userInfo);

	void onFailure(int errorCode, String errorMessage);
}
