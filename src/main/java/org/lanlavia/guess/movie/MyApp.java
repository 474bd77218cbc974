package org.lanlavia.guess.movie;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.a.a.a.a.b.c;
import com.a.a.a.b.a.b;
import com.a.a.b.g;
import com.a.a.b.h;
import com.a.a.b.i;
import com.a.a.b.a.j;

@SuppressLint("NewApi")
public class MyApp extends Application {

	private static final String TAG = MyApp.class.getSimpleName();

	NotificationManager notificationManager;

	@Override
	public void onCreate() {
		if (Build.VERSION.SDK_INT >= 9) {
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
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		b memoryCache = new b(memoryCacheSize);

		h config = new i(context)
		.a(3)
		.a(memoryCache)
		.a()
		.a(new c())
		.a(j.LIFO).b();
		g.a().a(config);
	}

}
