/*
 * A Thread that sends one request. run builds and sends the form through send, reads the status
 * and body through read, then posts the outcome to a main-looper handler. That handler checks the
 * cancel flag before calling back. The static post reuses send and read on the caller's thread,
 * for code that needs the answer's text directly.
 */
package zty.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One form POST to the account server. It runs off the main thread, parses the JSON answer into T
 * and answers on the main thread. An answer other than 200 is a failure with the server's status
 * and message; a server that can't be reached is a failure with code -1. A cancelled request calls
 * nothing back.
 */
public class HttpRequest<T> extends Thread {
	/**
	 * A single main-looper handler, shared by every request, delivers all callbacks.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final String url;
	private final String[] params;
	private final Class<T> type;
	private final HttpCallback<T> callback;
	/**
	 * Read on the main thread when the answer is delivered; volatile, so a write from any thread
	 * is seen there.
	 */
	private volatile boolean cancelled;

	/**
	 * params are names and values in turn.
	 */
	public HttpRequest(String url, Class<T> type, HttpCallback<T> callback, String... params) {
		this.url = url;
		this.type = type;
		this.callback = callback;
		this.params = params;
	}

	public void cancelTask() {
		// Stops only the callback; the network work still runs to its end.
		cancelled = true;
	}

	@Override
	public void run() {
		int status;
		String body;
		try {
			HttpURLConnection conn = send(url, params);
			// Any status is kept, for example 500, and the body read from the error stream becomes
			// the failure message.
			status = conn.getResponseCode();
			body = read(conn);
		} catch (IOException e) {
			// Any IOException, including a timeout after 10 s, ends here with code -1 and this
			// fixed message.
			status = -1;
			body = "网络连接失败，请稍后重试";
		}
		final int code = status;
		final String answer = body;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// Checked at delivery, so a cancel at any time before the answer arrives drops it.
				if (cancelled) {
					return;
				}
				if (code == HttpURLConnection.HTTP_OK) {
					callback.onSuccess(JSON.parseObject(answer, type));
				} else {
					callback.onFailure(code, answer);
				}
			}
		});
	}

	/**
	 * Posts the form and returns the answer's text, on the calling thread.
	 */
	public static String post(String url, String... params) throws IOException {
		// Blocks the calling thread. Android refuses network use on the main thread, so call this
		// from a worker thread.
		return read(send(url, params));
	}

	private static HttpURLConnection send(String url, String[] params) throws IOException {
		StringBuilder form = new StringBuilder();
		// The test i + 1 < length drops a trailing name that has no value, so only complete pairs
		// are sent.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Only values are URL-encoded: the pair "usn","a b" becomes "usn=a+b". Names are sent
			// as written, and a null value becomes "null".
			form.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 10 s for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		// The whole body is written and closed before the status or answer is read.
		out.close();
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// A 200 status reads the normal stream; any other status reads the error stream, which may
		// be null.
		InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// A null stream gives an empty answer; the loop stops at end of stream, when read returns
		// -1.
		for (int n; in != null && (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
