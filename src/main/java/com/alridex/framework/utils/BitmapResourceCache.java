package com.alridex.framework.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 资源 cache 管理类
 */
public class BitmapResourceCache {
	
	/**
	 * 单例
	 */
	private static BitmapResourceCache instance = null;
	
	/**
	 * 缓存结构
	 */
	private HashMap<Integer, BitmapCache> caches;				// Bitmap cache (id 到 cache 的对应)
	
	/**
	 * 使用中的资源hash对象
	 */
	private HashMap<WeakReference<Object>, int[]> usingResHolder;	// 持有者到 使用中的资源id的对应
	
	/**
	 * 新建的资源对象
	 */
	private HashMap<WeakReference<Object>, HashSet<Integer>> newResHolder;	// 持有者到 新建的资源id的对应
	
	/**
	 * 资源引用队列
	 */
	private ReferenceQueue<Object> ownerReferenceQueue;
	
	/**
	 * 构造函数
	 */
	private BitmapResourceCache() {
		caches = new HashMap<Integer, BitmapCache>();
		usingResHolder = new HashMap<WeakReference<Object>, int[]>();
		newResHolder = new HashMap<WeakReference<Object>, HashSet<Integer>>();
		ownerReferenceQueue = new ReferenceQueue<Object>();
	}
	
	/**
	 * 获取实例化对象
	 * @return 单例对象
	 */
	public static BitmapResourceCache getInstance() {
		if (instance == null) {
			instance = new BitmapResourceCache();
		}	// if (instance == null)
		return instance;
	}
	
	/**
	 * 获取图标的 cache
	 * @param res 资源
	 * @param owner 持有者
	 * @param id 主键
	 * @return 图标
	 */
	public Bitmap getResourceCache(Resources res, Object owner, int id) {
		{	// 清除无效持有者的处理 
			// Drains collected owners first, so their bitmaps are released before new ones are
			// decoded.
			this.clearInvalidOwner();
		}	// 清除无效持有者的处理
		WeakReference<Object> ref = this.getOwnerRef(owner);
		if (ref == null) {
			// Queue registration lets clearInvalidOwner find this owner once it is collected. The
			// empty array is needed because getOwnerRef searches only usingResHolder keys;
			// otherwise every call would create a new reference.
			ref = new WeakReference<Object>(owner, this.ownerReferenceQueue);
			usingResHolder.put(ref, new int[0]);
		}
		{	// 将该持有者新建的资源id放入 HashSet
			HashSet<Integer> newRes = newResHolder.get(ref);
			if (newRes == null) {
				newRes = new HashSet<Integer>();
				newResHolder.put(ref, newRes);
			}
			// Each id is retained at most once per owner between saves, so repeated requests do
			// not inflate the count.
			if (!newRes.contains(id)) {
				newRes.add(id);
				this.retainCaches(res, new int[] { id });
			}
		}
		// May return null when decodeResource failed, since the entry is still stored with a null
		// bitmap.
		return caches.get(id).cache;
	}
	
	/**
	 * 释放持有者之前使用的 Bitmap 资源,并将新建的资源作为使用中的资源保存
	 * @param owner 持有者
	 */
	public void saveResourceCache(Object owner) {
		{	// 清除无效持有者的处理 
			this.clearInvalidOwner();
		}	// 清除无效持有者的处理
		WeakReference<Object> ref = this.getOwnerRef(owner);
		if (ref != null) {
			int[] id = usingResHolder.remove(ref);
			if (id != null) {
				// New ids were already retained, so an id in both sets survives: a count of 2
				// drops to 1 and is not recycled.
				this.releaseCaches(id);
			}
			// If nothing was requested since the last save, the owner loses its entry, and the
			// next get starts a fresh reference.
			HashSet<Integer> newRes = newResHolder.remove(ref);
			if (newRes != null) {
				int[] newUsing = this.hash2array(newRes);
				usingResHolder.put(ref, newUsing);
			}
		}
	}
	
	/**
	 * 清除所有 Bitmap cache
	 */
	public void clearAllResourceCaches() {
		{	// Bitmap 的清除
			// Values are copied before clearing. Every bitmap is recycled whatever its retain
			// count, including ones already handed out.
			ArrayList<BitmapCache> allCaches = new ArrayList<BitmapCache>(caches.values());
			caches.clear();
			for (BitmapCache c : allCaches) {
				if (c == null) { continue; }
				if (c.cache != null && !c.cache.isRecycled()) {
					c.cache.recycle();
				}
				c.cache = null;
			}		// BitmapCache c 的 for loop
		}	// Bitmap 的清除
		{	// HashMap 的清除
			usingResHolder.clear();
			newResHolder.clear();
		}	// HashMap 的清除
	}
	
	/**
	 * 获取资源持有者对应的 WeakReference<Object> 对象
	 * @param owner 持有者
	 * @return 持有者的弱引用, 没有时返回 null
	 */
	private WeakReference<Object> getOwnerRef(Object owner) {
		WeakReference<Object> ref = null;
		for (Iterator<WeakReference<Object>> iter = usingResHolder.keySet().iterator(); iter.hasNext(); ) {
			ref = iter.next();
			// Owners are matched by identity, not equals.
			if (ref.get() == owner) { break; }
			else { ref = null; }
		}	// Iterator<WeakReference<Object>> iter 的 for loop
		return ref;
	}
	
	/**
	 * retain缓存
	 * @param res resource 对象
	 * @param icons 缓存图标id数组
	 */
	private void retainCaches(Resources res, int[] icons) {
		int t = icons.length;
		int l = 0;
		int id = 0;
		BitmapCache c = null;
		for (;l < t; l++) {
			id = icons[l];
			c = caches.get(id);
			if (c == null) {
				c = new BitmapCache(BitmapFactory.decodeResource(res, id), id);
				caches.put(id, c);
			}
			c.retain++;
		}
	}
	
	/**
	 * 释放缓存
	 * @param icons 图标id数组
	 */
	private void releaseCaches(int[] icons) {
		if (icons != null) {
			int t = icons.length;
			int l = 0;
			int id = 0;
			BitmapCache c = null;
			for (;l < t; l++) {
				id = icons[l];
				c = caches.get(id);
				if (c != null) {
					c.retain--;
					if (c.retain <= 0) {
						if (c.cache != null && !c.cache.isRecycled()) {
							c.cache.recycle();
						}
						c.cache = null;
						caches.remove(Integer.valueOf(id));
					}
				}
			}
		}
	}
	
	/**
	 * 清除无效持有者的处理
	 */
	@SuppressWarnings("unchecked")
	private void clearInvalidOwner() {
		WeakReference<Object> ref = null;
		// References hash by identity, so the polled object removes exactly its own entries.
		while (((ref = (WeakReference<Object>) ownerReferenceQueue.poll()) != null)) {
			int[] usingIcons = usingResHolder.remove(ref);
			if (usingIcons != null) {
				this.releaseCaches(usingIcons);
			}
			HashSet<Integer> newIcons = newResHolder.remove(ref);
			if (newIcons != null) {
				// Pending new ids were retained too, so they are released as well.
				this.releaseCaches(this.hash2array(newIcons));
			}
		}		// WeakReference<Object> ref 的 while loop
	}
	
	/**
	 * 将 HashSet 转换成数组
	 * @param set 要转换的 HashSet
	 * @return 转换后的数组
	 */
	private int[] hash2array(HashSet<Integer> set) {
		int[] array = new int[set.size()];
		int l = 0;
		for (Iterator<Integer> iter = set.iterator(); iter.hasNext(); l++) {
			array[l] = iter.next().intValue();
		}
		return array;
	}

}
