/*
 * A lazily made singleton that downloads each image on one of two pool threads, decodes and scales
 * it there, and sets it on the main thread. The URL is stored as the ImageView's tag when the
 * request starts and is checked again before the bitmap is set, so only the latest request for a
 * view takes effect.
 */
package com.alridex.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alridex.framework.view.ViewLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images by URL off the main thread and shows them, scaled, in their ImageView.
 */
public class ImageLoader {
	private static ImageLoader instance = null;
	/**
	 * Two threads, so at most two downloads run at once and the rest wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Scales to width x height, or to the layout's size when those are not known yet. An empty url
	 * leaves the image as it is; a row reused for another url before the image came is left alone.
	 */
	public void loadImage(final String url, final ImageView imageView, final ViewLayout layout, final int width,
			final int height) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		// Marks the view with the URL it should show now; a later call for the same view
		// overwrites the tag.
		imageView.setTag(url);
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream input = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(input);
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A failed download or an undecodable stream shows nothing, and the old image
				// stays.
				if (bitmap == null) {
					return;
				}
				// Example: width 0 with a layout scaled to 120x80 gives a 120x80 bitmap; if both
				// sources give 0, the decoded size is kept.
				int w = width > 0 ? width : layout.width;
				int h = height > 0 ? height : layout.height;
				final Bitmap shown = w > 0 && h > 0 ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
				mainHandler.post(new Runnable() {
					public void run() {
						// If the view was bound to another URL in the meantime, this bitmap is
						// dropped.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}
}
