package com.image.loader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Displays a bitmap in an ImageView and returns the bitmap that is shown.
 */
public interface BitmapDisplayer{
	Bitmap display(Bitmap bitmap, ImageView imageView);
}
