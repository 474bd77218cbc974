/*
 * Reveals one correct letter of the current movie title as a paid hint. It scans the slots left to
 * right and fills the first one that is empty or holds the wrong character. It then hides the
 * keyboard key for that character and checks the answer once every slot is filled.
 */
package org.lanlavia.guess.movie;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class AnswerClickListener implements DialogInterface.OnClickListener {

	final GuessActivity activity;
	
	AnswerClickListener(GuessActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int i;
		for (i = 0; i < activity.slotContainer.getChildCount(); i++) {
			TextView slot = (TextView) activity.slotContainer.getChildAt(i);
			// Slot i stands for title character i, so there must be no more slots than title
			// characters.
			char key = activity.currentItem.title.charAt(i);
			if (TextUtils.isEmpty(slot.getText())
					|| !slot.getText().equals(String.valueOf(key))) {
				slot.setText(String.valueOf(key));

				int keyPosition = activity.charPositions.get(key);
				View keyView = activity.keyViews.get(keyPosition);
				keyView.setVisibility(View.INVISIBLE);
				if (activity.isAnswerFilled()) {
					activity.checkAnswer();
				}
				break;
			}
		}
		// i stops short of the slot count only when the loop broke after fixing a slot; if every
		// slot was already correct, no 50 coins are taken.
		if (i != activity.slotContainer.getChildCount()) {
			activity.coinWallet.setCoins(activity.coinWallet.getCoins() - 50);
			activity.coinsView.setText(String.valueOf(activity.coinWallet.getCoins()));
		}
	}
}
