/*
 * Turns an image URI into an InputStream by dispatching on its scheme to one protected method per
 * source: HTTP(S) connections, local files, content providers, application assets and drawable
 * resources. Because each source method is protected, a subclass can replace one source without
 * touching the others. Any other scheme falls through to getUnsupportedStream, which throws. The
 * application context and two timeouts are fixed at construction and only read afterwards. Callers
 * own every returned stream and must close it.
 */
package com.image.loader.core.download;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Retrieves image data streams by URI. Supported data sources:
 * <ul>
 * <li>Http source<b>[http://..., https://...</b>]</li>
 * <li>File resource<b>[file:///mnt/sdcard/data/...</b>]</li>
 * <li>Content provider resource<b>[content://media/...</b>]</li>
 * <li>Assets<b>[assets://image.png</b>]</li>
 * <li>Drawables<b>[drawable://12345</b>] where 12345 is resource ID of image (R.drawable.image)</li>
 * </ul>
 * <p>
 * Caution: {@link #getUnsupportedStream(URI,Object)} method is used for all other URI schemes. You should override
 * this method to support more URIs (default behavior: throws {@link UnsupportedOperationException}).
 * </p>
 * 
 */
public class ImageStreamDownloader implements StreamDownloader{
	/**
	 * Holding the application context rather than the one passed in keeps a long-lived downloader
	 * from referencing an Activity; content, asset and drawable loading all use it.
	 */
	protected final Context context;

	/**
	 * Millisecond timeouts (5000 connect, 20000 read) applied to every connection, including each
	 * redirect hop.
	 */
	protected final int connectTimeout;
	protected final int readTimeout;

	public ImageStreamDownloader(Context context){
		this.context = context.getApplicationContext();
		connectTimeout = 5 * 1000; // 5s
		readTimeout = 20 * 1000; // 20s
	}

	@Override
	public InputStream getStream(URI imageUri, Object extra) throws IOException{
		// Matching is exact and case-sensitive, and a relative URI has a null scheme; both cases
		// reach getUnsupportedStream.
		String scheme = imageUri.getScheme();
		if("http".equals(scheme) || "https".equals(scheme)){
			return getHttpStream(imageUri, extra);
		}else if("file".equals(scheme)){
			return getFileStream(imageUri, extra);
		}else if("content".equals(scheme)){
			return getContentStream(imageUri, extra);
		}else if("assets".equals(scheme)){
			return getAssetStream(imageUri, extra);
		}else if("drawable".equals(scheme)){
			return getDrawableStream(imageUri, extra);
		}else{
			return getUnsupportedStream(imageUri, extra);
		}
	}

	/**
	 * Retrieves {@link InputStream} of image by URI (image is located in the network). Follows up to 5 redirects.
	 * 
	 * @param uri Image URI
	 * @param extra
	 * @return {@link InputStream} of image
	 * @throws java.io.IOException if some I/O error occurs
	 */
	protected InputStream getHttpStream(URI uri, Object extra) throws IOException{
		HttpURLConnection conn = openConnection(uri.toString());
		int redirectCount = 0;
		// Any 3xx status counts as a redirect (302 / 100 == 3). After five hops the loop stops and
		// the last connection is read whatever its status.
		while(conn.getResponseCode() / 100 == 3 && redirectCount < 5){
			// Location is passed straight to new URL, so it must be absolute; a relative value
			// such as /img.png makes URL construction throw MalformedURLException.
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			conn = openConnection(location);
			redirectCount++;
		}
		return new BufferedInputStream(conn.getInputStream(), 8192);
	}

	/**
	 * connect() runs here, so connection failures and connect timeouts surface as IOException
	 * before any response code is read.
	 */
	private HttpURLConnection openConnection(String imageUri) throws IOException{
		HttpURLConnection conn;
		URL url = new URL(imageUri);
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.connect();
		return conn;
	}

	/**
	 * Retrieves {@link InputStream} of image by URI (image is located on the local file system or SD card).
	 * 
	 * @param imageUri Image URI
	 * @param extra
	 * @return {@link InputStream} of image
	 * @throws FileNotFoundException if the provided URI could not be opened
	 */
	protected InputStream getFileStream(URI imageUri, Object extra) throws FileNotFoundException{
		return new BufferedInputStream(new FileInputStream(imageUri.getPath()), 8192);
	}

	/**
	 * Retrieves {@link InputStream} of image by URI (image is accessed using {@link ContentResolver}).
	 * 
	 * @param imageUri Image URI
	 * @return {@link InputStream} of image
	 * @throws FileNotFoundException if the provided URI could not be opened
	 */
	protected InputStream getContentStream(URI imageUri, Object extra) throws FileNotFoundException{
		ContentResolver res = context.getContentResolver();
		// The java.net.URI is re-parsed into an android.net.Uri because ContentResolver accepts
		// only the Android type.
		return res.openInputStream(Uri.parse(imageUri.toString()));
	}

	/**
	 * Retrieves {@link InputStream} of image by URI (image is located in assets of application).
	 * 
	 * @param imageUri Image URI
	 * @return {@link InputStream} of image
	 * @throws java.io.IOException if some I/O error occurs reading from the input stream
	 */
	protected InputStream getAssetStream(URI imageUri, Object extra) throws IOException{
		String uri = imageUri.toString().substring("assets://".length());
		return context.getAssets().open(uri);
	}

	protected InputStream getDrawableStream(URI imageUri, Object extra){
		String drawableIdString = imageUri.toString().substring("drawable://".length());
		int drawableId = Integer.parseInt(drawableIdString);

		// The cast requires a bitmap-backed drawable; any other drawable type throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(drawableId)).getBitmap();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The bitmap is re-encoded as PNG so callers receive ordinary image bytes; PNG is
		// lossless, so the quality argument 0 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
		return new ByteArrayInputStream(os.toByteArray());
	}

	/**
	 * Retrieves {@link InputStream} of image by URI from other source. You should override this method to support any
	 * other URI schemes. <br />
	 * This implementation throws {@link UnsupportedOperationException}.
	 * 
	 * @param imageUri Image URI
	 * @param extra
	 * @return {@link InputStream} of image
	 * @throws UnsupportedOperationException if image URI has unsupported scheme(protocol)
	 */
	protected InputStream getUnsupportedStream(URI imageUri, Object extra){
		String scheme = imageUri.getScheme();
		// Reached for every scheme not matched in getStream, including null; the exception is
		// unchecked, so it is not declared.
		throw new UnsupportedOperationException(String.format(
				"UIL doesn't support scheme(protocol) [%s] by default. "
						+ "You should implement this support yourself (ImageStreamDownloader.getUnsupportedStream(...))",
				scheme));
	}
}
