package com.image.loader.core.process;

import android.graphics.Bitmap;

/**
 * Processes a bitmap. Implementation have to modify bitmap itself and return the same or
 * new bitmap object.
 * 
 */
public interface BitmapProcessor{
	/**
	 * Process bitmap an return it.
	 * 
	 * @param bitmap Original bitmap for processing
	 * @return Processed bitmap
	 */
	Bitmap process(Bitmap bitmap);
}
