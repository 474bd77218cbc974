/*
 * Each helper leaves the main looper idle after acting: open idles after building an activity and
 * answer after all its key taps, so tests assert on settled state. level follows the player's
 * path: start the main screen, press start, then open the activity it launched. endProcess must
 * run after every test, because the singletons and the image loader outlive the activities within
 * one JVM.
 */
package org.lanlavia.guess.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;

import org.lanlavia.guess.movie.data.HanziLoader;
import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: reaches the app's screens as the player does, and ends the app's process-wide
 * singletons after a test, as a new process would.
 */
final class Play{
	/**
	 * Launches with a MAIN intent, as the launcher would, through open.
	 */
	static <T extends Activity> T start(Class<T> type){
		return open(type, new Intent(Intent.ACTION_MAIN));
	}

	/** The screen that the given one has just started. */
	static <T extends Activity> T next(Activity from, Class<T> type){
		// Fails unless the started intent targets the expected class, then builds that activity
		// from the same intent so its extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent){
		// setup() takes the activity through create, start and resume and makes it visible; idle
		// then lets posted work run.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void idle(){
		// Advances the main looper's clock by one second and runs whatever falls due, which covers
		// short delays as well as queued tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The level screen, reached through the main screen's start button. */
	static GuessActivity level(){
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.start).performClick();
		return next(main, GuessActivity.class);
	}

	/**
	 * Taps one visible key per character, in order; key() fails the test if a character has no
	 * visible key.
	 */
	static void answer(GuessActivity level, String text){
		for(char c : text.toCharArray()){
			key(level, c).performClick();
		}
		idle();
	}

	/**
	 * Hidden keys are skipped, so after a character is used, a repeated character needs a second
	 * key.
	 */
	static TextView key(GuessActivity level, char c){
		for(TextView key : level.keyViews){
			if(key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(c))){
				return key;
			}
		}
		// fail throws, so the null return is never reached.
		fail("no key " + c);
		return null;
	}

	static void endProcess() throws Exception{
		// Nulls each private static instance field, so the next getInstance call builds the object
		// again; the shared image loader is destroyed only when it was initialised.
		for(Class<?> type : new Class<?>[]{SettingsStore.class, MovieRepository.class, HanziLoader.class}){
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		if(ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().destroy();
		}
	}
}
