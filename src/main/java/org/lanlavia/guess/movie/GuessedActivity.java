/*
 * Shows the already solved levels as a grid and lets the player share a screenshot of it. onCreate
 * treats the saved level as the number of solved movies, takes that many items from the start of
 * the repository list and feeds them to a HistoryAdapter. It also builds image display options.
 * Each menu item logs its own analytics event, then captures the screen and sends the image
 * through a share chooser.
 */
package org.lanlavia.guess.movie;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.lanlavia.guess.movie.data.MovieItem;
import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.screenshot.ScreenShot;
import org.lanlavia.guess.movie.tv.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GuessedActivity extends SherlockFragmentActivity {

	/**
	 * Solved-level count from SettingsStore.getLevel(); it sets how much of the list is shown and
	 * appears in the title and the share text.
	 */
	int guessedCount;

	HistoryAdapter adapter;
	GridView gridView;
	DisplayImageOptions displayOptions;
	/**
	 * Shared loader singleton, which MyApp configures when the application starts.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_guessed);

		SettingsStore settings = SettingsStore.getInstance(this);
		guessedCount = settings.getLevel();

		List<MovieItem> guessResultItemList = MovieRepository
				.getInstance(GuessedActivity.this).getItems();

		// guessedCount must not exceed the list size or subList throws IndexOutOfBoundsException;
		// at level 0 the grid is empty, and the result is a view backed by the repository list.
		guessResultItemList = guessResultItemList
				.subList(0, guessedCount);
		adapter = new HistoryAdapter(this, guessResultItemList);

		findViewById(R.id.tv_status).setVisibility(View.GONE);
		setTitle("疯狂猜电影 —— 我一共猜对了" + guessedCount + "部电影！");

		gridView = (GridView) findViewById(R.id.grid);
		gridView.setAdapter(adapter);
		gridView.setOnFocusChangeListener(new GuessedFocusListener(this));

		// Pauses image loading while the grid is scrolled or flung, and resumes it when scrolling
		// stops.
		gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		gridView.setFocusable(true);

		// The stub shows while loading and for empty or failed URIs. Images fade in over 300 ms,
		// are cached in memory and on disc, and are decoded as RGB_565 at two bytes per pixel
		// instead of four.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.stub)
		.showImageForEmptyUri(R.drawable.stub).showImageOnFail(R.drawable.stub)
		.resetViewBeforeLoading().displayer(new FadeInBitmapDisplayer(300))
		.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("分享");
		menu.add("炫耀");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getTitle().equals("分享")){
			MobclickAgent.onEvent(this, "click_guessed_fenxiang");
		}else if(item.getTitle().equals("炫耀")){
			MobclickAgent.onEvent(this, "click_guessed_xuanyao");
		}
		String path = ScreenShot.captureScreen(this);

		// A null or empty path means the capture failed, which leads to the failure toast instead
		// of a share.
		if (!TextUtils.isEmpty(path)) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			File f = new File(path);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
			// The solved count is formatted into the app_share_wall string to form the share text.
			intent.putExtra(Intent.EXTRA_TEXT,
					String.format(getString(R.string.app_share_wall),
					guessedCount));
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "分享"));
		} else {
			Toast.makeText(GuessedActivity.this, "很不幸，失败啦", Toast.LENGTH_SHORT)
			.show();
		}
		// The title checks choose only the analytics event, so any menu item, not just these two,
		// goes on to the screenshot share.
		return super.onOptionsItemSelected(item);
	}

}
