/*
 * Refreshes the game screen's coin counter from the wallet when a coin dialog closes, so rewards
 * or purchases made inside it appear at once.
 */
package org.lanlavia.guess.movie;

import android.content.DialogInterface;

class CoinsDismissListener implements DialogInterface.OnDismissListener {
	final CoinsBarClickListener parent;

	CoinsDismissListener(CoinsBarClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.activity.coinsView.setText(String
				.valueOf(parent.activity.coinWallet.getCoins()));
	}
}
