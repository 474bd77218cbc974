/*
 * Opens the get-coins dialog when the coin bar is tapped, logging an analytics event and passing a
 * dismiss listener that refreshes the activity's coin count.
 */
package org.lanlavia.guess.movie;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CoinsBarClickListener implements View.OnClickListener {
	final GuessActivity activity;

	CoinsBarClickListener(GuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "click_action_bar_coins");
		new CoinsDialog(activity, new CoinsDismissListener(this));
	}

}
