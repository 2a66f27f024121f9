/*
 * Builds universal-image-loader options that cache in memory and on disk and show R.drawable.gray
 * while loading, for empty URIs and on failure, with a new object on each call.
 */
package com.selvovo.android.util;

import com.selvovo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片缓存配置
 */
public class CacheUtil {

	/**
	 * 内存和磁盘都缓存，加载中和失败时显示灰色底图
	 */
	public static DisplayImageOptions initImageLoaderOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gray)
				.showImageForEmptyUri(R.drawable.gray)
				.showImageOnFail(R.drawable.gray)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
