package org.lanlavia.guess.movie.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture of an activity's window to a file that a share intent can send.
 */
public class ScreenShot{
	/**
	 * Returns the path of the saved picture, or an empty string when the window can't be drawn or
	 * the file can't be written.
	 */
	public static String captureScreen(Activity activity){
		try{
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));

			File file = File.createTempFile("screenshot", ".jpg", activity.getExternalCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			try{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}finally{
				out.close();
			}
			return file.getPath();
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
}
