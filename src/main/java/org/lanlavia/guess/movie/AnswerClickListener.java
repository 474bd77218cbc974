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
		int i = 0;
		while (true) {
			if (i >= activity.answerLayout.getChildCount()) {
				break;
			}
			TextView slot = (TextView) activity.answerLayout.getChildAt(i);
			char key = activity.guessItem.title.charAt(i);
			if (TextUtils.isEmpty(slot.getText())
					|| !slot.getText().equals(String.valueOf(key))) {
				slot.setText(String.valueOf(key));

				int keyPosition = activity.charPositions.get(key);
				View keyboard = activity.keyboardViews.get(keyPosition);
				keyboard.setVisibility(View.INVISIBLE);
				if (activity.isAnswerFilled()) {
					activity.submitAnswer();
				}
				break;
			}
			i++;
		}
		if (i != activity.answerLayout.getChildCount()) {
			activity.settings.setCoins(-50 + activity.settings.getCoins());
			activity.coinsText.setText(String.valueOf(activity.settings.getCoins()));
		}
	}
}
