/*
 * Stand-in for xUtils' BitmapUtils, written for this project from its callers (the base screens'
 * bitmapUtils field); not the original library. Images are loaded by universal-image-loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示网络/本地图片, 交给 DLApplication 里配置好的 ImageLoader
 */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/**
	 * uri 可为 http://、file://、drawable:// 等 ImageLoader 支持的地址
	 */
	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
