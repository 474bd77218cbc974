/*
 * Puts a bitmap into an ImageView and then fades the view in from fully transparent to opaque with
 * a decelerating alpha animation. The duration is fixed at construction. fadeIn is static, so any
 * ImageView can reuse the same animation without a displayer instance.
 */
package com.image.loader.core.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Sets bitmap to {@link ImageView} and shows it with fade-in animation.
 * 
 */
public class FadeInDisplayer implements BitmapDisplayer{
	/**
	 * Animation length in milliseconds, passed unchanged to setDuration on every display.
	 */
	private final int animationDuration;

	/**
	 * @param animationDurationMillis Duration of fade-in animation (in milliseconds)
	 */
	public FadeInDisplayer(int animationDurationMillis){
		animationDuration = animationDurationMillis;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView){
		imageView.setImageBitmap(bitmap);
		// The bitmap is set before the animation starts, so the fade reveals the new image; the
		// same bitmap object is returned.
		fadeIn(imageView, animationDuration);
		return bitmap;
	}

	public static void fadeIn(ImageView imageView, int duration){
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		// Set the Animation's duration
		anim.setDuration(duration);
		// Set the interpolator for the animation
		anim.setInterpolator(new DecelerateInterpolator());
		// Finally, start animating this View
		imageView.startAnimation(anim);
	}
}
