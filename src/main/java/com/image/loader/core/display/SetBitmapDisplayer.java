/*
 * Places the bitmap in the ImageView at once, with no animation, and returns that same bitmap
 * object.
 */
package com.image.loader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Just sets bitmap to {@link ImageView}.
 * 
 */
public final class SetBitmapDisplayer implements BitmapDisplayer{
	@Override
	public Bitmap display(Bitmap bm, ImageView imageView){
		imageView.setImageBitmap(bm);
		return bm;
	}
}
