/*
 * The answer to GameSDK.getIdenticode, with the failure code as text.
 */
package zty.sdk.listener;

import zty.sdk.model.IdentifyCode;

public interface RequestCodeListener {

	void onRequestCodeSuccess(IdentifyCode code);

	void onRequestCodeFailure(String errorCode, String Message);
}
