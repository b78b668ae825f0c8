/*
 * Runs with no layout: it decodes the picture, shrinks it, writes a JPEG copy and finishes within
 * onCreate. The caller learns the outcome only from the result code and reads the copy's path from
 * the SDK's shared info object. Each run overwrites the same cache file, so a later run replaces
 * the picture an earlier run left there.
 */
package zty.sdk.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zty.sdk.game.GameSDK;

/**
 * Makes the copy of the picture at the "path" extra that the message centre uploads: scaled down
 * to MAX_SIDE at most, in the app's cache. Its path goes to sdk.info's pricePath and the result is
 * RESULT_OK; a path that is not an image gives RESULT_CANCELED.
 */
public class ProcessActivity extends Activity {
	private static final int MAX_SIDE = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled is set first, so an undecodable file or a failed write leaves this result when
		// finish runs.
		setResult(RESULT_CANCELED);
		Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (bitmap != null) {
			// The longer side decides the factor, capped at 1 so small pictures are never
			// enlarged: 1600×1200 gives min(1, 800/1600) = 0.5 and becomes 800×600, while 400×300
			// gives min(1, 2) = 1 and keeps its size.
			float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			// Math.max(1, …) keeps each side at least one pixel: 4000×2 scales by 0.2, and
			// round(0.4) = 0 is raised to 1.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// Same name every time, so the newest copy replaces the previous one.
			File copy = new File(getCacheDir(), "upload.jpg");
			try {
				FileOutputStream out = new FileOutputStream(copy);
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
				// Reached only after compress and close have returned, so the path is published
				// only for a fully written file.
				GameSDK.getOkInstance().info.setPricePath(copy.getPath());
				setResult(RESULT_OK);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, so the activity always closes at once with whichever result was set
		// last.
		finish();
	}
}
