package org.lanlavia.log;

import android.util.Log;

/**
 * Writes the app's debug lines to the Android log.
 */
public class Logger{
	public static void log(String tag, String message){
		Log.d(tag, message);
	}
}
