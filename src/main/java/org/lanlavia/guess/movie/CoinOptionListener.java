/*
 * Handles the three rows of the get-coins menu built by CoinsDialog: rate in a market, share, or
 * buy. The first two start outside activities and credit 150 coins once each, guarded by a saved
 * flag in SettingsStore. The third opens a second list dialog whose row index picks a coin amount
 * and price for CoinPurchaseListener. The purchase dialog gets the caller's dismiss listener, so
 * the coin display can be refreshed when it closes.
 */
package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;

class CoinOptionListener implements DialogInterface.OnClickListener {

	final CoinsDialog dialog;
	private final Context context;
	private final SettingsStore coins;
	private final DialogInterface.OnDismissListener listener;

	CoinOptionListener(CoinsDialog dialog, Context context,
			SettingsStore coins, DialogInterface.OnDismissListener listener) {
		this.dialog = dialog;
		this.context = context;
		this.coins = coins;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: 
			MobclickAgent.onEvent(context, "click_pref_market");
			// Any exception from building or starting the market intent, such as no app handling
			// it, lands in the catch before the reward line, so nothing is credited then.
			try {
				Uri uri = Uri.parse("market://details?id="
						+ context.getPackageName());
				Intent view = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(view);
				// The flag makes the 150-coin reward one-time: later clicks still open the market
				// but add nothing.
				if(!coins.getFlag("key_share_awarded")){
					coins.addCoins(150);
					coins.setFlag("key_share_awarded", true);
				}
			} catch (Exception e) {
				Toast.makeText(context, "没有找到应用市场", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			MobclickAgent.onEvent(context, "click_pref_share");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT,
					context.getString(R.string.app_share_recomend));
			intent.putExtra(Intent.EXTRA_STREAM, Uri
					.fromFile(new File("/sdcard/疯狂猜电影.jpg")));
			context.startActivity(Intent.createChooser(intent, "分享"));
			// Coins are credited as soon as the chooser is launched, whether or not the user
			// completes the share.
			if(!coins.getFlag("key_market_awarded")){
				coins.addCoins(150);
				coins.setFlag("key_market_awarded", true);
			}
			break;
		case 2:
			// The two arrays run parallel to the four list rows: row which buys AMOUNT[which]
			// coins for COST[which]; for example, the second row gives 1100 coins for 3.99.
			final int[] AMOUNT = { 500, 1100, 2700, 5500 };
			final float[] COST = { 1.99f, 3.99f, 9.99f, 19.99f };
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("购买，海量金币");
			builder.setItems(new String[] { "购买1.99，得500金币", "购买3.99，得1000+100金币",
					"购买9.99，得2500+200金币", "购买19.99， 得5000+500金币" }, 
					new CoinPurchaseListener(this, context, coins, AMOUNT, COST));
			final AlertDialog buyDialog = builder.show();
			buyDialog.setOnDismissListener(listener);
			break;
		}
	}
}
