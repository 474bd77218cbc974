/*
 * Confirm handler for a progress reset dialog. It sets the stored level to zero, deletes the
 * private data directory and the files in it, rebuilds the movie list, then clicks the given view.
 */
package org.lanlavia.guess.movie;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;

import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;

class ClearDataClickListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    private final View view;

    ClearDataClickListener(final MainActivity act, final View v) {
	activity = act;
	view = v;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
	SettingsStore.getInstance(activity).setLevel(0);
	File dir = activity.getDir("data", Context.MODE_PRIVATE);
	if (dir.exists()) {
	    File[] files = dir.listFiles();
	    if (files != null) {
		for (File f : files) {
		    // Files are deleted first because File.delete does not remove a directory that still
		    // has entries.
		    f.delete();
		}
	    }
	    dir.delete();
	}
	// This runs after the deletion, so importFile finds no stored file and writes a freshly
	// shuffled copy from the asset.
	MovieRepository.getInstance(activity).reload();
	view.performClick();
    }
}
