/*
 * Callbacks reporting whether an image loaded, either into a given ImageView or with that view's
 * width and height.
 */
package com.alridex.framework.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoaderHandler {

	void updateImageViewFinish(boolean bLoadSucceed, ImageView imageView, String url, Bitmap bitmapOriginal);
	void loadImageFinish(boolean bLoadSucceed, String url, Bitmap bitmapOriginal, int imageViewWidth, int imageViewHeight);
}
