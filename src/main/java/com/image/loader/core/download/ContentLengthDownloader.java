/*
 * Decorates another StreamDownloader. Every request goes to the delegate first, and only streams
 * for http or https URIs are then wrapped in FlushedInputStream; all other streams are returned exactly
 * as produced.
 */
package com.image.loader.core.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

/**
 * Decorator for {@link StreamDownloader}. Wraps the streams of http and https URIs.
 * 
 */
public class ContentLengthDownloader implements StreamDownloader{
	private final StreamDownloader imageDownloader;

	public ContentLengthDownloader(StreamDownloader imageDownloader){
		this.imageDownloader = imageDownloader;
	}

	@Override
	public InputStream getStream(URI uri, Object extra) throws IOException{
		// Exceptions from the delegate propagate unchanged; the scheme is checked only after a
		// stream has been opened.
		InputStream imageStream = imageDownloader.getStream(uri, extra);
		String scheme = uri.getScheme();
		if("http".equals(scheme) || "https".equals(scheme)){
			return new FlushedInputStream(imageStream);
		}else{
			return imageStream;
		}
	}
}
