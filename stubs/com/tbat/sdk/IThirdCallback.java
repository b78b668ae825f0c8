/*
 * Stand-in for the third-party WeChat payment SDK, which can't be had here: see ThirdApi.
 */
package com.tbat.sdk;

public interface IThirdCallback {

	void onPaySuccess();

	void onPayFailed(String fail_result);
}
