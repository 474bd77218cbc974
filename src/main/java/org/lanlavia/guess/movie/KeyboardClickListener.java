/*
 * Puts a tapped keyboard letter into the first empty answer slot. Taps do nothing once every slot
 * is filled. Otherwise the letter is copied into the slot, its key is hidden and focus moves to
 * the keyboard group. When that fills the last slot, the activity checks the answer.
 */
package org.lanlavia.guess.movie;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.lanlavia.guess.movie.tv.R;

class KeyboardClickListener implements View.OnClickListener {

	final GuessActivity activity;
	
	KeyboardClickListener(GuessActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		TextView key = (TextView) v;
		MobclickAgent.onEvent(activity, "click_keyboard", key.getText().toString());
		if (!activity.isAnswerFilled()) {
			for (int i = 0; i < activity.slotContainer.getChildCount(); i++) {
				TextView slot = (TextView) activity.slotContainer
						.getChildAt(i);
				if (TextUtils.isEmpty(slot.getText())) {
					slot.setText(key.getText());

					// Hiding the key marks the letter as used; SlotClickListener makes it visible
					// again when the slot is cleared.
					key.setVisibility(View.INVISIBLE);
					activity.findViewById(R.id.keyboardGroup).requestFocus();
					if (activity.isAnswerFilled()) {
						activity.checkAnswer();
					}
					break;
				}
			}
		}
	}
}
