/*
 * Holds the in-memory movie list, filled from tab-separated text. For each fileMap entry, reload
 * calls importFile. On the first run, importFile reads the asset, drops rows with blank titles,
 * shuffles the rest, writes them to the private data directory and adds them to the list. On later
 * runs it reads the stored file back instead, so the shuffled order stays fixed until that file is
 * removed. All callers share one instance and its list.
 */
package org.lanlavia.guess.movie.data;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.lanlavia.log.Logger;

public class MovieRepository {

    private static MovieRepository instance;
    /**
     * Maps the stored file name to the asset name. Because it is a LinkedHashMap, iteration
     * follows insertion order, which decides the version each file gets.
     */
    public static final HashMap<String, String> fileMap = new LinkedHashMap<String, String>();
    private static final String TAG = MovieRepository.class.getSimpleName();

    static {
	fileMap.put("data.txt", "data.txt");
    }

    private MovieRepository(Context context) {
	this.context = context;
	reload();
    }

    public static MovieRepository getInstance(Context context) {
	if (instance == null) {
	    instance = new MovieRepository(context);
	}
	return instance;
    }

    Context context;
    ArrayList<MovieItem> items = new ArrayList<MovieItem>();

    /**
     * Returns the live list, which reload clears and refills.
     */
    public ArrayList<MovieItem> getItems() {
	return items;
    }

    public MovieItem getItem(final int index) {
	return items.get(index);
    }

    private void loadFile(final int version, final String filePath) {

	BufferedReader inBuffered = null;
	try {
	    inBuffered = new BufferedReader(new InputStreamReader(
		    new FileInputStream(filePath)));
	    String line = null;
	    while ((line = inBuffered.readLine()) != null) {
		// Each row holds the code, a tab, then the title, in the same format importFile writes to
		// the stored file.
		String[] arr = line.split("\t");
		MovieItem movie = new MovieItem();
		movie.version = version;
		movie.code = arr[0];
		movie.title = arr[1];
		items.add(movie);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    if (inBuffered != null) {
		try {
		    inBuffered.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    public void reload() {
	// Clearing first stops a second reload from duplicating entries.
	items.clear();
	// Each entry's position becomes its version, so the single data.txt entry gets version 0.
	int i = 0;
	for (Map.Entry<String, String> entry : fileMap.entrySet()) {
	    importFile(i, entry.getKey(), entry.getValue());
	    i++;
	}
    }

    private List<MovieItem> readAssetList(final String filePath) {
	List<MovieItem> movieList = new ArrayList<MovieItem>();
	BufferedReader inBuffered = null;
	try {
	    inBuffered = new BufferedReader(new InputStreamReader(context
		    .getAssets().open(filePath)));
	    String line = null;

	    while ((line = inBuffered.readLine()) != null) {
		String[] arr = line.split("\t");
		MovieItem movie = new MovieItem();
		// Version is left unset here; importFile assigns it. A row without a title gets an empty
		// one, which importFile drops.
		movie.code = arr[0];
		movie.title = arr.length > 1 ? arr[1] : "";
		movieList.add(movie);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    if (inBuffered != null) {
		try {
		    inBuffered.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	return movieList;
    }

    // On first use the asset list is shuffled and copied to private storage;
    // afterwards the stored copy is read.
    private void importFile(final int version, final String fileName,
	    final String assetName) {
	Logger.log(TAG, "readDataAndWrite version: " + version + ", filename: "
		+ fileName);
	File dir = context.getDir("data", Context.MODE_PRIVATE);
	if (!dir.exists()) {
	    dir.mkdirs();
	}
	ArrayList<MovieItem> list = new ArrayList<MovieItem>();
	File path = new File(dir, fileName);
	// If no stored file exists, control goes to a fresh import from the asset.
	if (!path.exists()) {

	    List<MovieItem> movieList = readAssetList(assetName);
	    for (int i = 0; i < movieList.size(); i++) {
		MovieItem movie = movieList.get(i);
		// trim turns a title made only of whitespace into an empty one, so those rows are skipped
		// too.
		if (!TextUtils.isEmpty(movieList.get(i).title.trim())) {
		    movie.version = version;
		    list.add(movie);
		}
	    }

	    // The clock seed gives a different order on each fresh import.
	    Collections.shuffle(list, new Random(System.currentTimeMillis()));
	    BufferedWriter writer = null;
	    try {
		writer = new BufferedWriter(new OutputStreamWriter(
			new FileOutputStream(path)));
		for (MovieItem item : list) {
		    writer.write(item.code
			    + "\t"
			    + item.title
			    + "\n");
		}
		writer.flush();
	    } catch (Exception e) {
		e.printStackTrace();
	    } finally {
		if (writer != null) {
		    try {
			writer.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }
	    // The shuffled list is added whether or not the write succeeded.
	    items.addAll(list);
	} else {
	    loadFile(version, path.getPath());
	}
    }
}
