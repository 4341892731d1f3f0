/*
 * Stand-in for xUtils 2.x BitmapUtils (not served by any registry): only the members the app calls.
 * Loads an http(s) URL or a local file on a thread pool into an ImageView (or a View's background),
 * keeping decoded bitmaps in a memory cache.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private final Context context;
	private final LruCache<String, Bitmap> memoryCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	public BitmapUtils(Context context) {
		this(context, null, 0.25f, 0);
	}

	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent, int diskCacheSize) {
		this(context, diskCachePath, (int) (Runtime.getRuntime().maxMemory() * memoryCachePercent), diskCacheSize);
	}

	/**
	 * diskCachePath and diskCacheSize are ignored in this stub, which keeps decoded bitmaps only
	 * in memory, unlike xUtils, which also caches them on disk.
	 */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		memoryCache = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 1)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		pool.shutdown();
		pool = Executors.newFixedThreadPool(threadPoolSize);
		return this;
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public <T extends View> void display(final T container, final String uri) {
		container.setTag(uri);
		if (uri == null || uri.isEmpty()) {
			return;
		}
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(uri, bitmap);
				mainHandler.post(new Runnable() {
					public void run() {
						if (uri.equals(container.getTag())) {
							show(container, bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		try (InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	private void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}
