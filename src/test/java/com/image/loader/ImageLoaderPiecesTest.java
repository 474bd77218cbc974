/*
 * Checks the image-loading pieces one at a time under Robolectric: the downloader that opens a
 * stream by URI scheme, the wrapper it is put in for HTTP, the three bitmap displayers, and the
 * stream-copy and logging helpers. Each test builds its own inputs, such as assets read through
 * the app context, a temp file, a content URI registered with the shadow resolver, or a local HTTP
 * server on a free port. It then compares the bytes or objects that come back. The private read
 * helper is the shared path: it drains a stream through IoUtils.copyStream and closes it.
 */
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.image.loader.core.display.BitmapDisplayer;
import com.image.loader.core.display.FadeInDisplayer;
import com.image.loader.core.display.NoOpDisplayer;
import com.image.loader.core.display.SetBitmapDisplayer;
import com.image.loader.core.download.ContentLengthDownloader;
import com.image.loader.core.download.ImageStreamDownloader;
import com.image.loader.core.download.StreamDownloader;
import com.image.loader.utils.IoUtils;
import com.image.loader.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderPiecesTest{
	/**
	 * Application context from Robolectric; it supplies the assets, the content resolver and the
	 * context that the downloader and the ImageViews are built with.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Drains the whole stream into memory and then closes it, so a stream passed here can't be
	 * read again afterwards.
	 */
	private static byte[] read(InputStream in) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IoUtils.copyStream(in, out);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void streamsByScheme() throws Exception{
		ImageStreamDownloader downloader = new ImageStreamDownloader(app);
		byte[] picture = read(app.getAssets().open("pics/0/101/0.jpg"));
		assertArrayEquals(picture, read(downloader.getStream(new URI("assets://pics/0/101/0.jpg"), null)));

		// The prefix holds a space and a non-ASCII character, so file.toURI() percent-encodes them
		// and the downloader has to get back to the real path.
		File file = File.createTempFile("a picture 图", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(picture);
		out.close();
		assertArrayEquals(picture, read(downloader.getStream(file.toURI(), null)));

		Uri content = Uri.parse("content://media/external/images/7");
		shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(picture));
		assertArrayEquals(picture, read(downloader.getStream(new URI(content.toString()), null)));

		byte[] drawable = read(downloader.getStream(new URI("drawable://" + R.drawable.stub), null));
		assertEquals(120, BitmapFactory.decodeByteArray(drawable, 0, drawable.length).getWidth());

		// An unhandled scheme must throw UnsupportedOperationException whose message names the
		// scheme in square brackets.
		try{
			downloader.getStream(new URI("ftp://localhost/a.jpg"), null);
			fail();
		}catch(UnsupportedOperationException expected){
			assertTrue(expected.getMessage().contains("[ftp]"));
		}
	}

	@Test
	public void httpFollowsRedirectsAndOnlyHttpIsWrapped() throws Exception{
		final byte[] picture = read(app.getAssets().open("pics/0/102/0.jpg"));
		// Port 0 lets the system pick a free port, so base can only be built from the bound
		// address after create.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler(){
			@Override
			public void handle(HttpExchange exchange) throws IOException{
				// /moved.jpg answers 302 with a Location pointing at /picture.jpg and no body
				// (length -1); any other path returns the picture with its exact length.
				if(exchange.getRequestURI().getPath().equals("/moved.jpg")){
					exchange.getResponseHeaders().add("Location", base + "/picture.jpg");
					exchange.sendResponseHeaders(302, -1);
				}else{
					exchange.sendResponseHeaders(200, picture.length);
					exchange.getResponseBody().write(picture);
				}
				exchange.close();
			}
		});
		server.start();
		try{
			// The request for /moved.jpg must follow the redirect, and the HTTP result must come
			// back as a FlushedInputStream.
			StreamDownloader downloader = new ContentLengthDownloader(new ImageStreamDownloader(app));
			InputStream http = downloader.getStream(new URI(base + "/moved.jpg"), null);
			assertTrue(http instanceof FlushedInputStream);
			assertArrayEquals(picture, read(http));
		}finally{
			// Stopped in finally with no delay, so a failed assertion doesn't leave the server
			// running.
			server.stop(0);
		}

		final InputStream asset = new ByteArrayInputStream(picture);
		// The inner downloader returns one fixed stream; for a non-HTTP URI the wrapper must hand
		// back that same object, checked with assertSame.
		StreamDownloader wrapped = new ContentLengthDownloader(new StreamDownloader(){
			@Override
			public InputStream getStream(URI uri, Object extra){
				return asset;
			}
		});
		assertSame(asset, wrapped.getStream(new URI("assets://pics/0/102/0.jpg"), null));
	}

	@Test
	public void displayers(){
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

		// Fade-in must set the bitmap as the view's drawable and start an AlphaAnimation whose
		// duration equals the constructor argument, 300 ms here.
		ImageView faded = new ImageView(app);
		assertSame(bitmap, ((BitmapDisplayer) new FadeInDisplayer(300)).display(bitmap, faded));
		assertSame(bitmap, ((BitmapDrawable) faded.getDrawable()).getBitmap());
		AlphaAnimation fade = (AlphaAnimation) faded.getAnimation();
		assertEquals(300, fade.getDuration());

		ImageView set = new ImageView(app);
		assertSame(bitmap, ((BitmapDisplayer) new SetBitmapDisplayer()).display(bitmap, set));
		assertSame(bitmap, ((BitmapDrawable) set.getDrawable()).getBitmap());
		assertNull(set.getAnimation());

		// The no-op displayer returns the bitmap but leaves the view without a drawable.
		ImageView untouched = new ImageView(app);
		assertSame(bitmap, ((BitmapDisplayer) new NoOpDisplayer()).display(bitmap, untouched));
		assertNull(untouched.getDrawable());
	}

	@Test
	public void ioAndLogUtils() throws Exception{
		// 20000 bytes whose values wrap every 256 when cast, so any dropped or reordered chunk in
		// the copy shows up as a mismatch.
		byte[] data = new byte[20000];
		for(int i = 0; i < data.length; i++){
			data[i] = (byte) i;
		}
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		IoUtils.copyStream(new ByteArrayInputStream(data), copy);
		assertArrayEquals(data, copy.toByteArray());
		// closeQuietly must swallow the IOException thrown by close and must also accept null; if
		// either call throws, the test fails.
		IoUtils.closeQuietly(new Closeable(){
			@Override
			public void close() throws IOException{
				throw new IOException("closing failed");
			}
		});
		IoUtils.closeQuietly(null);

		// The first message has a percent sign and no arguments, so it must be logged as is; the
		// second must be formatted into "3 of pictures".
		LogUtils.info("100% as is");
		LogUtils.warn("%d of %s", 3, "pictures");
		LogUtils.logThrowable(new IOException("lost"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ImageLoader.TAG);
		int last = logs.size() - 1;
		assertEquals("100% as is", logs.get(last - 2).msg);
		assertEquals(Log.INFO, logs.get(last - 2).type);
		assertEquals("3 of pictures", logs.get(last - 1).msg);
		assertEquals(Log.ERROR, logs.get(last).type);
		// The error entry must be the exception message, a newline, then the stack trace, and that
		// trace must include this test's frame.
		assertTrue(logs.get(last).msg.startsWith("lost\njava.io.IOException: lost"));
		assertTrue(logs.get(last).msg.contains("at com.image.loader.ImageLoaderPiecesTest"));
	}
}
