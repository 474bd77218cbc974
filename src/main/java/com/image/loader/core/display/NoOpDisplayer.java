/*
 * Implements BitmapDisplayer with no side effects: the bitmap comes back unchanged and the ImageView
 * is never touched.
 */
package com.image.loader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Does nothing with bitmap and view, only returns the bitmap.
 * 
 */
public final class NoOpDisplayer implements BitmapDisplayer{
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView){
		return bitmap;
	}
}
