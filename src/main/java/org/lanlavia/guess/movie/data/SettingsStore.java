/*
 * Stores level, coins and named boolean flags in a private SharedPreferences file. Level and coins
 * are also cached in fields loaded at construction. Each setter writes through with a synchronous
 * commit, so after every call the stored values match the fields.
 */
package org.lanlavia.guess.movie.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    SharedPreferences prefs;
    private static SettingsStore instance;
    private int level = 0;
    /**
     * These are the defaults when nothing is stored: level 0 and 300 coins.
     */
    private int coins = 300;

    private SettingsStore(Context context) {
	prefs = context.getSharedPreferences("db.db", Context.MODE_PRIVATE);
	level = prefs.getInt("level", 0);
	coins = prefs.getInt("coins", 300);
    }

    public static SettingsStore getInstance(final Context context) {
	if (instance == null) {
	    instance = new SettingsStore(context);
	}
	return instance;
    }

    public int getLevel() {
	return level;
    }

    public void setLevel(final int newlevel) {
	level = newlevel;
	prefs.edit().putInt("level", level).commit();
    }

    public int getCoins() {
	return coins;
    }

    public void setCoins(final int coins) {
	this.coins = coins;
	prefs.edit().putInt("coins", coins).commit();
    }

    public void addCoins(final int offset) {
	// offset may be negative to spend coins, and no lower bound is checked, so 100 coins with an
	// offset of -150 stores -50.
	coins += offset;
	prefs.edit().putInt("coins", coins).commit();
    }

    public boolean getFlag(final String name) {
	return prefs.getBoolean(name, false);
    }

    public void setFlag(final String name, final boolean isSet) {
	prefs.edit().putBoolean(name, isSet).commit();
    }

}
