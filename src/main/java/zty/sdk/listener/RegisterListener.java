/*
 * The answer to GameSDK.register, and also to changePassword.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

public interface RegisterListener {

	void onRegisterSuccess(UserInfo userInfo);

	void onFailure(int errorCode, String errorMessage);
}
