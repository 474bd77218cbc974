/*
 * Application entry point that sets StrictMode policies and configures the shared image loader
 * before any activity runs. initImageLoader is static and takes its context as an argument.
 * GuessedActivity depends on ImageLoader.getInstance() having been set up here.
 */
package org.lanlavia.guess.movie;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

@SuppressLint("NewApi")
public class MyApp extends Application {

	private static final String TAG = MyApp.class.getSimpleName();

	NotificationManager notificationManager;

	@Override
	public void onCreate() {
		// StrictMode exists only from Gingerbread on, hence the version check. permitAll lets disk
		// and network work run on the main thread without violations. The VM policy sets death as
		// its penalty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.permitAll().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.penaltyDeath().build());
		}
		super.onCreate();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		initImageLoader(getApplicationContext());

	}

	public static void initImageLoader(Context context) {
		// One eighth of the VM's maximum heap goes to the memory cache; for example, a 64 MB limit
		// gives 8 MB.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		LruMemoryCache memoryCache = new LruMemoryCache(memoryCacheSize);

		// Three loader threads; LIFO order loads the most recently requested images first; only
		// one size of each image is kept in memory; disc cache files get MD5-hashed names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(3)
		.memoryCache(memoryCache)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

}
