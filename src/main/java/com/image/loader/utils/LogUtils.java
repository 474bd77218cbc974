/*
 * Writes info, warning and error messages to the Android log under the tag ImageLoader.TAG. Each public method
 * picks a priority and funnels into printLog, which applies printf-style arguments and, when a
 * throwable is given, appends its stack trace.
 */
package com.image.loader.utils;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Log tool
 * 
 */
public final class LogUtils{

	public static void info(String message, Object... args){
		printLog(Log.INFO, null, message, args);
	}

	public static void warn(String warning, Object... args){
		printLog(Log.WARN, null, warning, args);
	}

	public static void logThrowable(Throwable error){
		printLog(Log.ERROR, error, null);
	}

	public static void error(String error, Object... args){
		printLog(Log.ERROR, null, error, args);
	}

	private static void printLog(int priority, Throwable error, String message, Object... args){
		// Formatting runs only when arguments are given, so a message containing % with no
		// arguments is logged verbatim.
		if(args.length > 0){
			message = String.format(message, args);
		}

		if(error != null){
			// logThrowable passes no message, so the exception's own message heads the output,
			// followed by a newline and the stack trace.
			if(message == null){
				message = error.getMessage();
			}
			message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(error));
		}

		Log.println(priority, ImageLoader.TAG, message);
	}
}
