/*
 * The answer to GameSDK.Upgrade: either the parsed FBMessage or the code and message.
 */
package zty.sdk.listener;

import zty.sdk.model.FBMessage;

public interface thirdLoginListener {

	void thirdLoginSuccess(FBMessage fbMessage);

	void thirdLoginFailure(int code, String msg);
}
