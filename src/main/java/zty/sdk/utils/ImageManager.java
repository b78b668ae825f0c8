/*
 * Sends the message centre's pictures as a synchronous post to the server address the SDK was
 * initialised with.
 */
package zty.sdk.utils;

import java.io.IOException;

import zty.sdk.game.GameSDK;
import zty.sdk.http.HttpRequest;

/**
 * Uploads the message centre's pictures to the account server.
 */
public class ImageManager {

	/**
	 * Posts a base64 picture under the page's id and returns the answer's text; call it off the
	 * main thread. A server that can't be reached gives the error's text instead.
	 */
	public static Object setNewsImgByStr(String imageBase64, String webId) {
		try {
			// "upload" is appended to serverUrl with no separator added, and the picture and id go
			// as the "image" and "id" fields.
			return HttpRequest.post(GameSDK.getOkInstance().serverUrl + "upload", "image", imageBase64, "id", webId);
		} catch (IOException e) {
			// Failure comes back as ordinary text instead of an exception, so callers can tell it
			// from an answer only by its content.
			return e.toString();
		}
	}
}
