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
		int i = 0;
		while (true) {
			if (i >= Math.min(3, -1 + activity.remainingChars.size()))
				break;
			char removedValue = (activity.remainingChars.remove(random.nextInt(activity.remainingChars.size()))).charValue();
			Logger.log(GuessActivity.TAG, "help remove random removedValue: "
					+ removedValue);
			int keyIndex = activity.charPositions.get(Character.valueOf(removedValue)).intValue();
			View keyView = activity.keyViews.get(keyIndex);
			if (keyView.getVisibility() == View.INVISIBLE) {
				// the letter already sits in a slot, so clear that slot
				for (int j = 0; j < activity.slotContainer.getChildCount(); j++) {
					TextView slot = (TextView) activity.slotContainer.getChildAt(j);
					Object slotText = slot.getText();
					String removedStr = String.valueOf(removedValue);
					if (slotText.equals(removedStr))
						slot.setText("");
				}
			}
			else {
				int k = activity.charPositions.get(removedValue).intValue();
				activity.keyViews.get(k).setVisibility(View.INVISIBLE);
			}
			i++;

		}
		activity.coinWallet.setCoins(-50 + activity.coinWallet.getCoins());
		activity.coinsView.setText(String.valueOf(activity.coinWallet.getCoins()));
	}
}
