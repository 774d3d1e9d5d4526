/*
 * Application subclass that holds process-wide static state and configures the Universal Image
 * Loader once when the process starts. onCreate reads the device id, builds an image-loader
 * configuration whose disk cache is the app-owned "hcmm" cache directory, and initializes the
 * shared loader before the parent class's own startup. cancel() empties the three static
 * collections and leaves the other static fields unchanged.
 */
package com.hc360.hcmm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.baidu.frontia.FrontiaApplication;
import com.hc360.hcmm.util.UtilTools;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class MyApplication extends FrontiaApplication {

	/**
	 * The static fields below live only as long as the process and are shared by every component
	 * that reads them.
	 */
	public static ActivityMain main;
	public static boolean isclicknews = false;
	public static String cokies;
	public static String myname;
	public static String userid;
	public static int show = 0;
	public static boolean isinten = false;
	public static String binpicurl;
	public static int loading_process = 0;
	public static String deviceid;
	public static String downloadDir = "hccgt/";
	public static String address;
	/**
	 * Cleared, together with productIcon and queCompnay, by cancel().
	 */
	public static HashMap<String, String> SearchCollect = new HashMap<String, String>();
	public static HashMap<String, Integer> productIcon = new HashMap<String, Integer>();

	public static String CityName = "中国:北京";
	public static int PAY_STATE = 0;
	public static int SYNC_STATE = 1;
	
	private ImageLoader imageLoader;

	public static Queue<String> queCompnay = new LinkedList<String>();


	@Override
	public void onCreate() {
		// Read before anything else so the device id is set before the parent's onCreate runs.
		deviceid = UtilTools.GetDeviceID(getApplicationContext());
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "hcmm");
		imageLoader = ImageLoader.getInstance();
  	    // Loader threads run at priority NORM_PRIORITY - 2 (3), decoded images kept in memory are
  	    // capped at 200x200, and tasks are processed in FIFO order. BaseImageDownloader receives a
  	    // 5 s connect timeout and a 30 s read timeout in milliseconds.
  	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
			    .memoryCacheExtraOptions(200, 200)
				.threadPoolSize(3)// 线程池内加载的数量
				.memoryCache(new WeakMemoryCache())
		        .memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024) // 50 MB
				.memoryCacheSize(getMemoryCacheSize(this))
                .denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(this,5*1000, 30*1000)) 
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs() // Remove for release app
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		
		
		// The loader must be initialized here, because ImageLoader.getInstance() returns the same
		// shared instance that other classes use.
		imageLoader.init(config);
		super.onCreate();
	}

    private static int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        // getMemoryClass exists from API level 5; its value is in megabytes, so the product below
        // is in bytes.
        if (Build.VERSION.SDK_INT >= 5) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // A twentieth of the class, e.g. 64 MB gives 3.2 MB and 16 MB gives 0.8 MB.
            memoryCacheSize = memClass * 1024 * 1024 / 20;
        } else {
            // Older platforms get a fixed 2 MB (2,097,152 bytes).
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }
	

	/**
	 * 全局变量清理
	 */
	public static void cancel() {
		// Resets only these collections; strings, flags and counters such as userid or PAY_STATE
		// keep their values.
		SearchCollect.clear();
		productIcon.clear();
		queCompnay.clear();
	}

}
