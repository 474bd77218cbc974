package com.image.loader.core.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Retrieves {@link java.io.InputStream image data stream} through URI.
 * 
 */
public interface StreamDownloader{
	/**
	 * Retrieves {@link java.io.InputStream} of image by URI. Don't forget close input stream after using in any way
	 * (result, exception).
	 * 
	 * @param uri Image URI
	 * @param extra Auxiliary object for the downloader
	 * @return {@link java.io.InputStream} of image
	 * @throws java.io.IOException if some I/O error occurs
	 */
	InputStream getStream(URI uri, Object extra) throws IOException;
}
