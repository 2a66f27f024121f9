package com.selvovo.android.net;

import android.text.TextUtils;
import android.widget.ImageView;

import com.selvovo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class IImageLoad {

	/**
	 * 获取默认配置
	 */
	public static DisplayImageOptions getDefaultOPtions(boolean isCacheOnDisk) {
		// Builds options that cache in memory and on disk and show no image while loading or on
		// failure.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(null).showImageOnFail(null)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();

	}

	/**
	 * 不缓存配置
	 */
	public static DisplayImageOptions noCacheOPtions() {
		// Shows the gray drawable while loading and on failure, and keeps nothing in either cache.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gray)
				.showImageOnFail(R.drawable.gray)
				.cacheInMemory(false).cacheOnDisk(false).build();
		
	}
	
	/**
	 * 加载本地图片
	 * @param drawableId
	 * @param imageView
	 */
	public static void loadImage(int drawableId, ImageView imageView){
		loadImage("drawable://"+drawableId, imageView, getDefaultOPtions(false), null);
	}
	
	public static void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, getDefaultOPtions(true), null);
	}

	public static void loadImage(String url, ImageView imageView,
			DisplayImageOptions options) {
		loadImage(url, imageView, options, null);
	}

	public static void loadImage(String url, ImageView imageView,
			ImageLoadingListener imageLoadingListener) {
		loadImage(url, imageView, getDefaultOPtions(true), imageLoadingListener);
	}

	public static void loadImage(String url, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
		// Local files always get the caching preset, replacing whatever options the caller passed.
		if (url != null && url.startsWith("file://")) {
			options = getDefaultOPtions(false);
		}
		// TextUtils.isEmpty treats null as empty too, so a null URL also gets the gray
		// placeholder.
		if(TextUtils.isEmpty(url)){
			// 默认占位图资源
			url="drawable://"+R.drawable.gray;
		}
		if (imageLoadingListener == null) {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, options,
					imageLoadingListener);
		}

	}

}
