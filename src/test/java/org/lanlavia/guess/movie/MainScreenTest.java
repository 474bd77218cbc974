package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest{
	@After
	public void tearDown() throws Exception{
		Play.endProcess();
	}

	@Test
	public void freshInstallShowsLevelOne(){
		MainActivity main = Play.start(MainActivity.class);
		assertEquals("1", ((TextView) main.findViewById(R.id.level)).getText().toString());
	}
}
