/*
 * Stand-in for the Wanpu billing SDK's result callback (not served by any registry).
 */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener{
	void onPayFinish(Context payContext, int resultCode, String resultMessage, int payType, float price);
}
