/*
 * Holds app-wide state in the single Application instance. onCreate stores the instance in a
 * static field so getInstance can return it, then creates the app folders on external storage and
 * sets up the shared image loader. Login and member data such as party id, shop id, names and
 * contact fields sit in plain fields that any code reaching getInstance can read or change.
 * getInstance returns null until onCreate has run.
 */
package com.selvovo.android;

import android.app.Application;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class DLApplication extends Application {

	/**
	 * Set only in onCreate; stays null before that.
	 */
	private static DLApplication application;
	public static String APP_DIR_NAME = "selvovo";
	/**
	 * Paths are computed once, when the class loads, from the external storage root: <root>/selvovo,
	 * <root>/selvovo/cache and <root>/selvovo/photo.
	 */
	public static String APPLICATION_PATH = Environment
			.getExternalStorageDirectory().getAbsoluteFile()
			+ File.separator
			+ APP_DIR_NAME;
	public static String IMAGE_CACHE_PATH = APPLICATION_PATH + File.separator
			+ "cache";
	public static String IMAGE_CAMEARA_DIC = APPLICATION_PATH + File.separator
			+ "photo";

	/**
	 * Plain shared fields with no validation or locking; every screen sees the same values for the
	 * life of the process.
	 */
	public int index = 0;
	public String headIcon;
	public String name;
	public String phone;
	public String address;
	public String memberaddressid;
	public String myBalance;

	private String mPartyId;
	public String partyid;
	private String mMembername;
	public String mynickname;
	public String shopID = "";
	public String openid = "864690029230938&";
	public String IMEI = "";
	public boolean isLogin = false;
	public String vEmial;
	public String vMobile;
	public String isShow = "";
	public String commentItemId;
	public String WEIXIN_RSA_KEY;

	public static synchronized DLApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before initImageLoader, because the configuration builder below is
		// given this static field rather than this.
		application = this;
		initImageLoader();
	}
	
	/**
	 * This getter and the setter below read and write the public partyid field, not mPartyId, so
	 * both ways of access see the same value.
	 */
	public String getmPartyId() {
		return partyid;
	}

	public void setmPartyId(String mPartyId) {
		partyid = mPartyId;
	}

	public String getshopID() {
		return shopID;
	}

	public void setshopID(String shopID) {
		this.shopID = shopID;
	}

	public String getmMembername() {
		return mMembername;
	}

	public void setmMembername(String mMembername) {
		this.mMembername = mMembername;
	}

	/**
	 * mkdir creates only one level, so the app folder is made before the photo folder inside it.
	 * The cache folder is built as a File object and handed to the disk cache; it is not created
	 * here.
	 */
	private void initImageLoader() {
		File dir = new File(APPLICATION_PATH);
		if (!dir.exists()) {
			dir.mkdir();
		}
		File photoDir = new File(IMAGE_CAMEARA_DIC);
		if (!photoDir.exists()) {
			photoDir.mkdir();
		}
		File cachePath = new File(IMAGE_CACHE_PATH);

		// Threads run at NORM_PRIORITY - 2, which is 3, below normal. LIFO makes the most recently
		// requested image load first, which suits fast scrolling lists.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				application)

				.threadPriority(Thread.NORM_PRIORITY - 2)

				.denyCacheImageMultipleSizesInMemory()

				.tasksProcessingOrder(QueueProcessingType.LIFO)

				.denyCacheImageMultipleSizesInMemory()

				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))

				.memoryCacheSize(10 * 1024 * 1024)

				.diskCache(new UnlimitedDiscCache(cachePath))

				.writeDebugLogs().build();

		L.writeDebugLogs(false);
		// Must run before any displayImage call; adapters such as FavoriteListViewAdapter use this
		// singleton.
		ImageLoader.getInstance().init(config);
	}

}
