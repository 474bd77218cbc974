/*
 * Drives the get-coins dialog from the main and level screens and checks the coin balance kept in
 * SettingsStore. With no payment the balance stays at 300. Rating (row 0) and sharing (row 1) each
 * pay 150 only once, and row 2 opens a four-row purchase list that pays through the billing SDK.
 * The billing singleton is swapped by reflection for a fake that reports success at once. tearDown
 * puts null back and clears the app's singletons, so each test starts from the same balance.
 */
package org.lanlavia.guess.movie;

import android.content.Context;
import android.content.Intent;

import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayOrder;
import com.wanpu.pay.PayResultListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest{
	@After
	public void tearDown() throws Exception{
		// The injected fake is cleared first, so a later test gets the billing object back to
		// null.
		setBilling(null);
		Play.endProcess();
	}

	/**
	 * Overwrites PayConnect's private static instance field by reflection; passing null resets it.
	 */
	private static void setBilling(PayConnect billing) throws Exception{
		Field instance = PayConnect.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, billing);
	}

	/**
	 * Clicks a row of the newest dialog, then runs the main looper so the click's effects settle
	 * before the asserts.
	 */
	private static void choose(int item){
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Play.idle();
	}

	private static MainActivity coinsFromMain(){
		MainActivity main = Play.start(MainActivity.class);
		main.findViewById(R.id.btn_get_coins).performClick();
		return main;
	}

	@Test
	public void ratingAndSharingPayOnceEach(){
		MainActivity main = coinsFromMain();
		// Row 0 starts a VIEW intent and pays 150, taking 300 to 450; choosing it again leaves
		// 450.
		choose(0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(450, SettingsStore.getInstance(main).getCoins());
		main.findViewById(R.id.btn_get_coins).performClick();
		choose(0);
		assertEquals(450, SettingsStore.getInstance(main).getCoins());

		main.findViewById(R.id.btn_get_coins).performClick();
		// Row 1 starts a chooser and pays 150 more, taking 450 to 600; a repeat pays nothing.
		choose(1);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(600, SettingsStore.getInstance(main).getCoins());
		main.findViewById(R.id.btn_get_coins).performClick();
		choose(1);
		assertEquals(600, SettingsStore.getInstance(main).getCoins());
	}

	@Test
	public void unpaidPurchaseAddsNothing(){
		MainActivity main = coinsFromMain();
		// Row 2 lists four purchase options; with no fake installed the payment doesn't finish, so
		// a toast says so and the balance stays 300.
		choose(2);
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		choose(0);
		assertEquals("支付未完成：500金币", ShadowToast.getTextOfLatestToast());
		assertEquals(300, SettingsStore.getInstance(main).getCoins());
	}

	@Test
	public void paidPurchaseAddsTheCoinsAndTheLevelScreenShowsThem() throws Exception{
		setBilling(new PayConnect(){
			@Override
			public void pay(Context context, PayOrder order, String deviceId, float price, String goodsName,
					String goodsDescription, String notifyUrl, PayResultListener listener){
				// The order id must end with _movie_tv; the fake then reports status 0 with the
				// price it was given.
				assertTrue(order.createOrderId().endsWith("_movie_tv"));
				listener.onPayFinish(context, 0, "支付成功", 0, price);
			}
		});
		GuessActivity level = Play.level();
		level.coinsView.performClick();
		// Purchase row 1 costs 3.99 and adds 1100 coins, taking 300 to 1400; the level screen's
		// coin counter must show the new value.
		choose(2);
		choose(1);
		assertEquals("支付成功：3.99元", ShadowToast.getTextOfLatestToast());
		assertEquals(1400, SettingsStore.getInstance(level).getCoins());
		assertEquals("1400", level.coinsView.getText().toString());
	}
}
