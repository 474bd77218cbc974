/*
 * Clears a tapped answer slot and returns its letter to the keyboard. It looks up the key's index
 * in charPositions and makes that key visible again. Tapping an empty slot only logs the analytics
 * event.
 */
package org.lanlavia.guess.movie;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

class SlotClickListener implements View.OnClickListener {
	final GuessActivity activity;

	SlotClickListener(GuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "click_slot");
		
		TextView slot = (TextView) v;
		String value = slot.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			int index = activity.charPositions
					.get(value.charAt(0));
			View keyView = activity.keyViews.get(index);
			keyView.setVisibility(View.VISIBLE);

			slot.setText("");
		}
	}
}
