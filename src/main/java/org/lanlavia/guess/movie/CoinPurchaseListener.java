/*
 * Passes a tap in the coin-purchase list to CoinsDialog.pay, using the tapped index to pick the
 * matching entries from two parallel arrays of coin amounts and prices.
 */
package org.lanlavia.guess.movie;

import android.content.Context;
import android.content.DialogInterface;

import org.lanlavia.guess.movie.data.SettingsStore;

class CoinPurchaseListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final SettingsStore coins;
	final CoinOptionListener parent;
	private final int[] amounts;
	private final float[] prices;

	CoinPurchaseListener(CoinOptionListener parent, Context context,
			SettingsStore coins, int[] amounts, float[] prices) {
		this.parent = parent;
		this.context = context;
		this.coins = coins;
		this.amounts = amounts;
		this.prices = prices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into both arrays, so the list may not have more rows than
		// the arrays have entries.
		parent.dialog.pay(context, coins, amounts[which], prices[which]);
	}
}
