/*
 * Two stateless stream helpers. copyStream moves bytes through an 8 KB buffer, and closeQuietly
 * closes any Closeable while swallowing failures.
 */
package com.image.loader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O utils
 * 
 */
public final class IoUtils{
	private static final int DEFAULT_BUFFER_SIZE = 8 * 1024; // 8 KB

	/**
	 * Copies all remaining bytes of the input stream to the output stream.
	 * 
	 * @param is Input stream
	 * @param os Output stream
	 * @throws java.io.IOException if reading or writing fails
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException{
		byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		int count;
		// Loops until read returns -1. Neither stream is flushed or closed here; that stays the
		// caller's job.
		while((count = is.read(bytes, 0, DEFAULT_BUFFER_SIZE)) != -1){
			os.write(bytes, 0, count);
		}
	}

	/** Close stream without throwing any exception */
	public static void closeQuietly(Closeable closeable){
		try{
			// Because the catch covers Exception, a NullPointerException from a null argument is
			// swallowed too.
			closeable.close();
		}catch(Exception e){
			// do nothing
		}
	}
}
