/*
 * Stand-in for the Wanpu billing SDK (not served by any registry, and no billing service can be
 * reached here): every payment answers unpaid through the listener, with a non-zero result code.
 */
package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;

public class PayConnect{
	private static final int RESULT_UNPAID = -1;

	private static PayConnect instance;

	protected PayConnect(){
	}

	public static PayConnect getInstance(Context context){
		if(instance == null){
			instance = new PayConnect();
		}
		return instance;
	}

	public String getDeviceId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Context context, PayOrder order, String deviceId, float price, String goodsName,
			String goodsDescription, String notifyUrl, PayResultListener listener){
		listener.onPayFinish(context, RESULT_UNPAID, "支付未完成：" + goodsName, 0, price);
	}

	public void closePayView(Context context){
	}
}
