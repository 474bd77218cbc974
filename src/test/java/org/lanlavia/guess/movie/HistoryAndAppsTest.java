/*
 * Checks the solved-movies wall and the apps screen, each opened from a button on the main screen.
 * The wall test solves two levels first. It then expects a grid holding both titles in solving
 * order, with pictures that the image loader fills in asynchronously, and two menu entries that
 * share the same text with the count.
 */
package org.lanlavia.guess.movie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndAppsTest{
	@After
	public void tearDown() throws Exception{
		Play.endProcess();
	}

	/**
	 * Polls up to 100 times, idling the looper and sleeping 50 ms between tries, about 5 seconds
	 * in all, since the image loader decodes off the main thread. A bitmap passes when width*9
	 * equals height*16; for 320x180, both sides give 2880.
	 */
	private static Bitmap picture(View cell) throws Exception{
		for(int i = 0; i < 100; i++){
			Play.idle();
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.iv_photo)).getDrawable();
			// the pictures are 16:9, the stub 4:3
			if(shown != null && shown.getBitmap().getWidth() * 9 == shown.getBitmap().getHeight() * 16){
				return shown.getBitmap();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no picture loaded");
	}

	@Test
	public void historyWallShowsSolvedMoviesAndSharesThem() throws Exception{
		GuessActivity level = Play.level();
		String first = level.currentItem.title;
		Play.answer(level, first);
		// Next moves on to level 2, so the second answer solves a different movie.
		level.getSupportFragmentManager().findFragmentByTag("right").getView().findViewById(R.id.btn_next)
				.performClick();
		String second = level.currentItem.title;
		Play.answer(level, second);

		MainActivity main = Play.start(MainActivity.class);
		main.findViewById(R.id.history).performClick();
		GuessedActivity wall = Play.next(main, GuessedActivity.class);
		assertEquals("疯狂猜电影 —— 我一共猜对了2部电影！", wall.getTitle().toString());
		GridView grid = (GridView) wall.findViewById(R.id.grid);
		assertEquals(2, grid.getChildCount());
		assertEquals(first, ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals(second, ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
		picture(grid.getChildAt(0));
		picture(grid.getChildAt(1));

		// The options menu is built by hand with RoboMenu, and each item is fired through
		// onMenuItemSelected; both must start a chooser whose text is the wall-share string for 2
		// movies.
		Menu menu = new RoboMenu(wall);
		wall.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(2, menu.size());
		for(int i = 0; i < menu.size(); i++){
			wall.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
			Intent send = shadowOf(wall).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(wall.getString(R.string.app_share_wall, 2), send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void appsScreenOpensEmptyAndUpClosesIt(){
		MainActivity main = Play.start(MainActivity.class);
		main.findViewById(R.id.btn_apps).performClick();
		ExchangeUmeng apps = Play.next(main, ExchangeUmeng.class);
		// No adapter is set on the list, and the up item must finish the screen.
		assertNull(((ListView) apps.findViewById(R.id.list)).getAdapter());

		shadowOf(apps).clickMenuItem(android.R.id.home);
		assertTrue(apps.isFinishing());
	}
}
