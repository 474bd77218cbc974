/*
 * Checks the main screen's level label, the replay flow after the last level, how rows of the
 * movie list are read, that progress survives a simulated restart, and the channel value. Progress
 * lives in SettingsStore and the movie order in MovieRepository. Play.endProcess drops both
 * singletons, so the next start reloads them from storage.
 */
package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavia.guess.movie.data.MovieItem;
import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest{
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception{
		Play.endProcess();
	}

	/**
	 * Reads the level label, which shows the next level number counted from 1, or a finished word
	 * once every level is solved.
	 */
	private static String level(MainActivity main){
		return ((TextView) main.findViewById(R.id.level)).getText().toString();
	}

	@Test
	public void launchShowsNextLevelOrFinished(){
		assertEquals("1", level(Play.start(MainActivity.class)));

		// A saved level equal to the item count means every level is solved.
		SettingsStore.getInstance(app).setLevel(MovieRepository.getInstance(app).getItems().size());
		assertEquals("通关", level(Play.start(MainActivity.class)));
	}

	@Test
	public void playAgainResetsAndReshuffles() throws Exception{
		int levels = MovieRepository.getInstance(app).getItems().size();
		SettingsStore.getInstance(app).setLevel(levels);
		// Writes a one-row order file into the private data dir; after replay the list must again
		// hold every item.
		FileWriter order = new FileWriter(new File(app.getDir("data", Context.MODE_PRIVATE), "data.txt"));
		order.write("101\t泰坦尼克号\n");
		order.close();
		MainActivity main = Play.start(MainActivity.class);

		// With all levels solved, start shows a finished dialog whose body is an ImageView;
		// confirming must reset the level to 0 and open level 1.
		main.findViewById(R.id.start).performClick();
		AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("通关了", shadowOf(finished).getTitle().toString());
		assertTrue(shadowOf(finished).getView() instanceof ImageView);
		finished.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Play.idle();

		assertEquals(0, SettingsStore.getInstance(app).getLevel());
		assertEquals(levels, MovieRepository.getInstance(app).getItems().size());
		assertEquals("疯狂猜电影 - 第1关", Play.next(main, GuessActivity.class).getTitle().toString());
	}

	@Test
	public void rowsWithoutATitleAreDropped() throws Exception{
		// Builds a zip holding assets/data.txt and adds it as an asset path. The list inside has a
		// titled row, a row with an empty title and a blank line, and only the first row must
		// survive.
		File apk = new File(app.getCacheDir(), "data.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/data.txt"));
		zip.write("101\t泰坦尼克号\n102\t\n\n".getBytes("UTF-8"));
		zip.close();
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Context context = new ContextWrapper(app){
			@Override
			public AssetManager getAssets(){
				return assets;
			}
		};
		assertEquals(1, MovieRepository.getInstance(context).getItems().size());
	}

	@Test
	public void progressSurvivesRestart() throws Exception{
		GuessActivity level = Play.level();
		Play.answer(level, level.currentItem.title);
		// Records the item codes in order, so the list restored after the restart can be compared
		// with this shuffled order.
		StringBuilder order = new StringBuilder();
		for(MovieItem item : MovieRepository.getInstance(app).getItems()){
			order.append(item.code);
		}
		SettingsStore.getInstance(app).setFlag("key_share_awarded", true);

		// After the singletons are dropped, the main screen must show level 2, and the store must
		// still hold 305 coins, the flag and the same item order.
		Play.endProcess();
		assertEquals("2", level(Play.start(MainActivity.class)));
		assertEquals(305, SettingsStore.getInstance(app).getCoins());
		assertTrue(SettingsStore.getInstance(app).getFlag("key_share_awarded"));
		StringBuilder restored = new StringBuilder();
		for(MovieItem item : MovieRepository.getInstance(app).getItems()){
			restored.append(item.code);
		}
		assertEquals(order.toString(), restored.toString());
	}

	@Test
	public void channelComesFromTheManifest(){
		// getChannel must return "tv" for this build.
		assertEquals("tv", MainActivity.getChannel(app));
	}
}
