/*
 * Reads a text asset into a list with one entry per character, through a lazily created singleton.
 * Line breaks are not kept, because readLine strips them. If a read fails, the error is printed
 * and the characters read before it stay in the list.
 */
package org.lanlavia.guess.movie.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.lanlavia.log.Logger;

public class HanziLoader {

	
	private static HanziLoader instance;
	private static final String TAG = HanziLoader.class.getSimpleName();

	private HanziLoader(Context context) {
		this.context = context;
		loadCharacters();
	}

	public static HanziLoader getInstance(Context context) {
		// The first context passed is the one kept; contexts passed on later calls are ignored.
		if (instance == null) {
			instance = new HanziLoader(context);
		}
		return instance;
	}

	Context context;
	ArrayList<Character> characters = new ArrayList<Character>();

	public ArrayList<Character> getCharacters() {
		return characters;
	}

	private void loadCharacters() {

		BufferedReader inBuffered = null;
		try {
			inBuffered = new BufferedReader(new InputStreamReader(context
					.getAssets().open("498hanzi.txt")));
			String line = null;
			while ((line = inBuffered.readLine()) != null) {
				Logger.log(TAG, "line: " + line);
				for (char c : line.toCharArray()) {
					characters.add(Character.valueOf(c));
				}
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
}
