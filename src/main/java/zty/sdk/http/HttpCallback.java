/*
 * One of these runs for each request that is not cancelled; failure codes are -1 or an HTTP
 * status.
 */
package zty.sdk.http;

/**
 * The answer to a request to the account server, on the main thread.
 */
public interface HttpCallback<T> {

	void onSuccess(T object);

	void onFailure(int errorCode, String errorMessage);
}
