/*
 * Shows the get-coins menu from its constructor and starts paid coin purchases. The menu rows go
 * to CoinOptionListener, which calls back into pay for purchases. pay hands an order to the
 * payment SDK and registers a PayResultCallback, which credits the coins after a successful
 * payment.
 */
package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.wanpu.pay.PayConnect;

import org.lanlavia.guess.movie.data.MoviePayOrder;
import org.lanlavia.guess.movie.data.SettingsStore;

public class CoinsDialog {

	public CoinsDialog(final Context context, DialogInterface.OnDismissListener dismissListener) {
		final SettingsStore settings = SettingsStore.getInstance(context);		
		String othersTitle = OnlineConfigAgent.getInstance().getConfigParams(context, "get_coins_other_app_title");
		if(TextUtils.isEmpty(othersTitle)) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("获取金币");
		builder.setItems(new String[] {"给好评，送150金币", "分享给别人，送150金币", "购买，海量金币" }, new CoinOptionListener(this, context, settings, dismissListener));
		AlertDialog dialog = builder.show();
		dialog.setOnDismissListener(dismissListener);
	}

	/**
	 * num is both the coin count credited on success and the basis of the item name and
	 * description shown on the payment screen.
	 */
	final void pay(Context context, final SettingsStore settings, int num, float price) {
		PayConnect.getInstance(context).pay(context, new MoviePayOrder(MainActivity.getChannel(context)),
				PayConnect.getInstance(context).getDeviceId(context),
				price, num + "金币", num + "金币", null, new PayResultCallback(this, context, settings, num));
	}
}
