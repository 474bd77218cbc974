package org.lanlavia.guess.movie;

import android.view.View;

class CoinsBarClickListener implements View.OnClickListener {
	final GuessActivity activity;

	CoinsBarClickListener(GuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.a.a_2.a(activity, "click_action_bar_coins");
		new CoinsDialog(activity, new CoinsDismissListener(this));
	}

}
