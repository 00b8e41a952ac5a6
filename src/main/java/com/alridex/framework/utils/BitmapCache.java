package com.alridex.framework.utils;

import android.graphics.Bitmap;

/**
 * Holds one decoded bitmap per resource id; retain counts owners, and the entry is dropped at
 * zero.
 */
class BitmapCache {
	
	/**
	 * 缓存的图片
	 */
	public Bitmap cache;					// 图片的缓存
	
	/**
	 * 图片id
	 */
	public int id;							// 图片的资源 id

	/**
	 * 图片retain的次数
	 */
	public int retain = 0;					// 记录 retain 次数
	
	/**
	 * 构造函数
	 * @param cache	缓存图片
	 * @param id 图片id
	 */
	public BitmapCache(Bitmap cache, int id) {
		this.cache = cache;					// 记录 cache
		this.id = id;						// 图片id
	}

}
