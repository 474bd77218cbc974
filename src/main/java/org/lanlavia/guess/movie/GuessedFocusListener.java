/*
 * Focus-change listener that GuessedActivity sets on its history grid, holding a reference to that
 * activity.
 */
package org.lanlavia.guess.movie;

import android.view.View;

class  GuessedFocusListener implements View.OnFocusChangeListener{
	final GuessedActivity activity;
	GuessedFocusListener(GuessedActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
