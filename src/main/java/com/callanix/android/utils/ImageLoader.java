/*
 * Decodes local image files on a worker pool into downsampled bitmaps, keeps them in an LRU memory
 * cache, and posts each one to its ImageView on the main thread. Each view's tag holds the last
 * path requested for it, so a result that arrives after the view was reused for another path is
 * dropped. One instance is shared, and the thread count and queue order from the first getInstance
 * call apply from then on.
 */
package com.callanix.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片异步加载(缩略图), 带内存缓存; LIFO先加载最后请求的图片
 */
public class ImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;
	private final ThreadPoolExecutor pool;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The budget is an eighth of the heap limit, measured in bitmap bytes. For example, a 256 MB
	 * limit gives a 32 MB cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageLoader(int threadCount, final Type type) {
		// Core size equals max size, so exactly threadCount workers run, and extra tasks wait in
		// the unbounded deque.
		pool = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable task) {
				// ThreadPoolExecutor queues tasks through offer, so LIFO puts each new task at the
				// head and the most recently requested image is decoded first.
				return type == Type.LIFO ? offerFirst(task) : offerLast(task);
			}
		});
	}

	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the old picture so that a reused view shows nothing while the new file decodes.
		imageView.setImageBitmap(null);
		// Before layout getWidth returns 0, so the target is never below a third of the screen
		// width. On a 1080-pixel-wide screen that is 360.
		final int size = Math.max(imageView.getWidth(), imageView.getResources().getDisplayMetrics().widthPixels / 3);
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = decode(path, size);
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the dimensions are read. For an unreadable file the
		// loop below doesn't run and the second decode returns null, which run() skips.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while both halved dimensions still reach size. For 4000x3000 and
		// size 360, the steps go 2, 4, 8 and stop there, because 250 is below 360. The decoded
		// bitmap is 500x375.
		while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
