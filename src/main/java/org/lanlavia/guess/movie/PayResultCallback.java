/*
 * Receives the payment SDK's result for one coin purchase started by CoinsDialog.pay and credits
 * the amount fixed when the callback was built.
 */
package org.lanlavia.guess.movie;

import android.content.Context;
import android.widget.Toast;

import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

import org.lanlavia.guess.movie.data.SettingsStore;

class PayResultCallback implements PayResultListener {
	 private final int amount;
	 final CoinsDialog dialog;
	 private final Context context;
	 private final SettingsStore coins;

	 PayResultCallback(CoinsDialog dialog, Context context, SettingsStore coins, int amount)
	 {
	   this.dialog = dialog;
	   this.context = context;
	   this.coins = coins;
	   this.amount = amount;
	 }

	 @Override
	 public void onPayFinish(Context payContext, int resultCode, String resultMessage, int payType, float price)
	 {
	   // A result code of 0 counts as success: the message and price are shown, the payment view
	   // is closed and the amount is added. Any other code only shows the message and credits
	   // nothing.
	   if (resultCode == 0)
	   {
	     Toast.makeText(this.context, resultMessage + "：" + price + "元", Toast.LENGTH_LONG).show();
	     PayConnect.getInstance(this.context).closePayView(this.context);
	     this.coins.addCoins(this.amount);
	   }
	   else
	   {
	     Toast.makeText(this.context, resultMessage, Toast.LENGTH_LONG).show();
	   }
	 }
}
