/*
 * Static helpers for views: one builds a state-dependent button background from two drawable
 * resources, and the other two either scale a bitmap to a given size or crop it to a centred
 * square. None of them keep state; each call builds its result from its arguments alone.
 */
package com.alridex.linkman.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Helpers the views share for buttons and pictures.
 */
public class Method {

	/**
	 * The highlight while pressed, focused or selected, the normal image otherwise. StateListDrawable
	 * takes the first entry that matches, so the plain enabled entry follows the pressed and focused
	 * ones.
	 */
	public static StateListDrawable pressButtonState(Context context, int highId, int normalId) {
		Resources res = context.getResources();
		StateListDrawable sd = new StateListDrawable();
		// Each resource is loaded once, and the same highlight Drawable object is shared by every
		// entry that uses it.
		Drawable highlight = res.getDrawable(highId);
		Drawable normal = res.getDrawable(normalId);
		sd.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, highlight);
		sd.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, highlight);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		sd.addState(new int[] { android.R.attr.state_focused }, highlight);
		sd.addState(new int[] { android.R.attr.state_selected }, highlight);
		sd.addState(new int[] { android.R.attr.state_window_focused }, normal);
		return sd;
	}

	/**
	 * Scales to width x height; a size not known yet keeps the bitmap as it is.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// A zero or negative width or height returns the very same Bitmap object, not a copy, so a
		// caller must not recycle the input and expect to keep the result.
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		// The last argument turns on filtering, which smooths the picture while it is scaled.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Cuts the picture to its centred square, ready for the square head icon.
	 */
	public static Bitmap removeBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 64 x 48 picture, side is 48 and the offsets are (64 - 48) / 2 = 8 and 0, so
		// columns 8 to 55 and every row are kept.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}
}
