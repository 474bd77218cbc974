/*
 * Spends 50 coins to thin out the keyboard as a hint. It removes up to three random characters
 * from the activity's remainingChars list. The key for each removed letter is hidden, or, if that
 * key is already invisible because the letter was used, every slot showing the letter is cleared
 * instead.
 */
package org.lanlavia.guess.movie;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import org.lanlavia.log.Logger;

class HintClickListener implements DialogInterface.OnClickListener {
	final GuessActivity activity;
	
	HintClickListener(GuessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Random random = new Random(System.currentTimeMillis());
		// The bound always leaves at least one entry: with 2 characters left, min(3, 1) allows one
		// removal; with 1 or 0 left, none are removed, but 50 coins are still charged.
		for (int i = 0; i < Math.min(3, activity.remainingChars.size() - 1); i++) {
			char removedValue = activity.remainingChars.remove(random.nextInt(activity.remainingChars.size()));
			Logger.log(GuessActivity.TAG, "help remove random removedValue: "
					+ removedValue);
			// charPositions maps a character to the index of its key in keyViews.
			int keyIndex = activity.charPositions.get(removedValue);
			View keyView = activity.keyViews.get(keyIndex);
			if (keyView.getVisibility() == View.INVISIBLE) {
				// the letter already sits in a slot, so clear that slot
				for (int j = 0; j < activity.slotContainer.getChildCount(); j++) {
					TextView slot = (TextView) activity.slotContainer.getChildAt(j);
					if (slot.getText().equals(String.valueOf(removedValue)))
						slot.setText("");
				}
			}
			else {
				keyView.setVisibility(View.INVISIBLE);
			}
		}
		activity.coinWallet.setCoins(activity.coinWallet.getCoins() - 50);
		activity.coinsView.setText(String.valueOf(activity.coinWallet.getCoins()));
	}
}
