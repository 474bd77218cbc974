/*
 * Home screen that starts a level or opens the history, an app-exchange screen or the get-coins
 * dialog. The saved level from SettingsStore is compared with the repository's item count. Once it
 * reaches that count, the start button shows a completion dialog with a QR image and a replay
 * option, and the level label reads as finished. Otherwise the label shows the one-based level and
 * start opens GuessActivity. getChannel reads the distribution channel that payment orders carry.
 */
package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;
import org.lanlavia.log.Logger;

public class MainActivity extends SherlockFragmentActivity implements View.OnClickListener {
	
	private static final String LOG_TAG = MainActivity.class.getSimpleName();
	MovieRepository guessStore;
	SettingsStore coinManager;
	TextView levelText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Fetches remote configuration early; CoinsDialog later reads a parameter from it.
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		
		guessStore = MovieRepository.getInstance(this);
		coinManager = SettingsStore.getInstance(this);
		
		findViewById(R.id.start).setOnClickListener(this);
		findViewById(R.id.btn_apps).setOnClickListener(this);
		findViewById(R.id.btn_get_coins).setOnClickListener(this);
		findViewById(R.id.history).setOnClickListener(this);

		levelText = (TextView)findViewById(R.id.level);
		// getLevel() is zero-based, so a saved level of 0 is shown as 1.
		levelText.setText(String.valueOf(SettingsStore.getInstance(this).getLevel() + 1));
	}
	
	/**
	 * Returns the UMENG_CHANNEL string from this package's manifest metadata, or the fallback
	 * value when the package lookup throws NameNotFoundException.
	 */
	public static String getChannel(Context mContext) {
		String channel = "unkown";
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		Logger.log(LOG_TAG,"channel: " + channel);
		return channel;
	}
	
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.history:
			MobclickAgent.onEvent(this, "click_home_history");
			startActivity(new Intent(this, GuessedActivity.class));
			break;
		case R.id.start:
			MobclickAgent.onEvent(this, "click_start", levelText.getText().toString());
			// A level at or above the item count means every movie has been guessed, so a
			// completion dialog replaces the game; for example, with 100 items, level 100 stops
			// here.
			if(coinManager.getLevel() >= guessStore.getItems().size()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("通关了");
				builder.setMessage("亲，你已经通关了哦！更多关卡，可以扫描条码下载手机版本来玩哦！");
				ImageView qrImage = new ImageView(this);
				qrImage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				qrImage.setPadding(10, 60, 10, 60);
				qrImage.setImageResource(R.drawable.movie_qrcode);
				builder.setView(qrImage);
				builder.setNeutralButton("扫完了", null);
				// Replay goes to ClearDataClickListener, which gets this activity and the clicked
				// start view.
				builder.setPositiveButton("再玩一遍", new ClearDataClickListener(this, view));
				builder.show();
			} else {
				startActivity(new Intent(this, GuessActivity.class));
			}
			break;
		case R.id.btn_apps:
			MobclickAgent.onEvent(this, "click_home_btn_apps");
			startActivity(new Intent(this, ExchangeUmeng.class));
			break;
		case R.id.btn_get_coins:
			MobclickAgent.onEvent(this, "click_home_get_coins");
			new CoinsDialog(this, new DialogDismissListener(this));
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Recomputed on every resume so the label catches up with progress made while another
		// activity was in front.
		if(coinManager.getLevel() >= guessStore.getItems().size()) {
			levelText.setText("通关");
		} else {
			levelText.setText(String.valueOf(SettingsStore.getInstance(this).getLevel() + 1));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
