/*
 * Runs one movie-guessing level at a time. The level index stored in SettingsStore selects a
 * MovieItem: its picture is loaded from assets, and its title length decides how many answer slots
 * are built. Every key on three keyboard rows receives one character, mixing the title's
 * characters with random wrong ones from HanziLoader in shuffled order. Slot and key clicks go to
 * SlotClickListener and KeyboardClickListener. checkAnswer compares the slot text with the title;
 * on a match it shows ResultDialogFragment, adds coins and advances the stored level, and
 * onLevelComplete then loads the next level or finishes. The hint and remove buttons need at least
 * 50 coins and confirm through dialogs. The share buttons send a screenshot through ACTION_SEND.
 */
package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.lanlavia.guess.movie.data.HanziLoader;
import org.lanlavia.guess.movie.data.MovieItem;
import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.screenshot.ScreenShot;
import org.lanlavia.guess.movie.tv.R;
import org.lanlavia.log.Logger;

public class GuessActivity extends SherlockFragmentActivity implements
		View.OnClickListener{
	static final String TAG = GuessActivity.class.getSimpleName();

	/**
	 * Coins awarded for each correct answer in checkAnswer.
	 */
	private static int defaultCoins = 5;

	/**
	 * Holds one TextView per title character and is rebuilt by loadLevel; isAnswerFilled and
	 * checkAnswer read its children in layout order.
	 */
	ViewGroup slotContainer;
	ViewGroup keyboard1;
	ViewGroup keyboard2;

	HanziLoader hanziRepository;
	MovieRepository levelRepository;
	SettingsStore coinWallet;

	MovieItem currentItem;

	TextView coinsView;

	Typeface typeface;

	/**
	 * Keyboard characters that are not in the title, i.e. the wrong candidates; rebuilt every
	 * level.
	 */
	List<Character> remainingChars;

	/**
	 * Only one image view is registered, so loadLevel reads only image 0 of each level.
	 */
	List<ImageView> answerImages = new ArrayList<ImageView>();
	/**
	 * Keys in row order keyboard1, keyboard2, keyboard3; index i here is the value stored in
	 * charPositions.
	 */
	List<TextView> keyViews = new ArrayList<TextView>();

	/**
	 * Maps each key character to its index in keyViews; a character placed on two keys keeps only
	 * the later index.
	 */
	HashMap<Character, Integer> charPositions = new HashMap<Character, Integer>();

	/**
	 * Image used by shareResult when isShareFri is true; a null or empty value makes that share
	 * stop with a toast.
	 */
	String shareImagePath = null;

	Handler handler = new Handler();

	/**
	 * Both listeners are built once with this activity and reused for every slot and key across
	 * levels.
	 */
	View.OnClickListener slotClickListener = new SlotClickListener(this);
	View.OnClickListener keyClickListener = new KeyboardClickListener(this);

	/**
	 * Per-instance counters incremented on each correct answer; unlike coins and level, they are
	 * not stored in SettingsStore.
	 */
	int totalRightCount = 0;

	int consecutiveRightCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Set before the content view is inflated, so the window opens without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guess);

		// Shared instances: the character pool, the level list and the persisted coins and level.
		hanziRepository = HanziLoader.getInstance(this);
		levelRepository = MovieRepository.getInstance(this);
		coinWallet = SettingsStore.getInstance(this);

		typeface = Typeface.createFromAsset(getAssets(), "avenirnextheavy.ttf");

		answerImages.add((ImageView) findViewById(R.id.image2));

		findViewById(R.id.btn_help_hint).setOnClickListener(this);
		findViewById(R.id.btn_help_remove).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);

		coinsView = new TextView(this);
		coinsView.setTextSize(18);
		coinsView.setTextColor(Color.WHITE);
		coinsView.setText(String.valueOf(coinWallet.getCoins()));
		coinsView.setBackgroundResource(R.drawable.bg_coins);
		coinsView.setGravity(Gravity.CENTER);
		coinsView.setOnClickListener(new CoinsBarClickListener(this));

		ActionBar.LayoutParams customLP = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		customLP.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		getSupportActionBar().setCustomView(coinsView, customLP);

		getSupportActionBar().setDisplayShowCustomEnabled(true);

		slotContainer = (ViewGroup) findViewById(R.id.slots);

		keyboard1 = (ViewGroup) findViewById(R.id.keyboard1);

		// Every child of each keyboard row must be a TextView, or the cast throws
		// ClassCastException.
		for(int i = 0; i < keyboard1.getChildCount(); i++){
			TextView child = (TextView) keyboard1.getChildAt(i);
			child.setTypeface(typeface);
			child.setOnClickListener(keyClickListener);

			keyViews.add(child);
		}

		keyboard2 = (ViewGroup) findViewById(R.id.keyboard2);

		for(int i = 0; i < keyboard2.getChildCount(); i++){
			TextView child = (TextView) keyboard2.getChildAt(i);
			child.setTypeface(typeface);
			child.setOnClickListener(keyClickListener);

			keyViews.add(child);
		}

		ViewGroup keyboard3 = (ViewGroup) findViewById(R.id.keyboard3);

		for(int i = 0; i < keyboard3.getChildCount(); i++){
			TextView child = (TextView) keyboard3.getChildAt(i);
			child.setTypeface(typeface);
			child.setOnClickListener(keyClickListener);

			keyViews.add(child);
		}

		// Runs last because it fills the key views collected above.
		loadLevel();
	}

	private void loadLevel(){
		currentItem = levelRepository.getItem(coinWallet.getLevel());

		MobclickAgent.onEvent(GuessActivity.this, "game_init_level",
				String.valueOf(coinWallet.getLevel()));

		// Each image is loaded from assets on the calling thread.
		for(int i = 0; i < answerImages.size(); i++){
			Bitmap bm;
			try{
				// With version 2 and code 17, image 0 is read from pics/2/17/0.jpg. A missing file
				// only prints the stack trace and leaves the previous bitmap shown.
				String path = "pics/" + currentItem.version + "/"
						+ currentItem.code + "/" + i + ".jpg";

				Logger.log(TAG, "path: " + path);
				InputStream in = getAssets().open(path);
				bm = BitmapFactory.decodeStream(in);
				in.close();
				answerImages.get(i).setImageBitmap(bm);
			}catch(IOException e){
				e.printStackTrace();
			}
		}

		// The stored level is 0-based, so level 0 is titled 第1关.
		setTitle("疯狂猜电影 - 第" + (coinWallet.getLevel() + 1) + "关");

		// 40dp converted to pixels, e.g. 80px at density 2.0; each slot is a square of that size.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());

		// Old slots are removed so the slot count always equals the new title length.
		slotContainer.removeAllViews();

		for(int i = 0; i < currentItem.title.length(); i++){
			TextView slot = new TextView(this);
			slot.setFocusable(true);
			slot.setTextSize(18);
			slot.setGravity(Gravity.CENTER);

			slot.setBackgroundResource(R.drawable.bg_slot);

			slot.setLayoutParams(new ViewGroup.LayoutParams(size, size));

			slot.setTypeface(typeface);

			slot.setOnClickListener(slotClickListener);

			slotContainer.addView(slot);
		}

		// Keys hidden during the previous level are made visible again.
		for(TextView tv : keyViews){
			tv.setVisibility(View.VISIBLE);
		}

		// Copied because picks are removed from it, which leaves the loader's collection
		// untouched.
		List<Character> hanzis = new ArrayList<Character>(
				hanziRepository.getCharacters());

		Logger.log(TAG, "hanzis size: " + hanzis.size());

		Random random = new Random(System.currentTimeMillis());

		List<Character> leave = new ArrayList<Character>();

		// Pick random wrong characters to fill the keys not used by the answer
		while(leave.size() < keyViews.size() - currentItem.title.length()){
			// Removing each pick means no wrong character is drawn twice. For example, 21 keys and
			// a 4-character title need 17 wrong characters. The pool must hold that many non-title
			// characters, or nextInt(0) throws once it is empty.
			Character ch = hanzis.remove(random.nextInt(hanzis.size()));
			Logger.log(TAG, "random hanzi ch: " + ch);

			boolean isRightChar = false;

			// A pick that equals any title character is dropped, so no wrong key repeats an answer
			// character.
			for(Character c : currentItem.title.toCharArray()){
				if(c.equals(ch)){
					isRightChar = true;
					break;
				}
			}

			if(!isRightChar)
				leave.add(ch);
		}

		// Title characters go in last; a character repeated in the title is added once for each
		// occurrence.
		for(char ch : currentItem.title.toCharArray())
			leave.add(ch);

		charPositions.clear();

		for(int i = 0; i < keyViews.size(); i++){
			// Drawing from random positions shuffles the characters: key i shows the character
			// drawn at step i.
			Character ch = leave.remove(random.nextInt(leave.size()));
			charPositions.put(ch, i);

			keyViews.get(i).setText(String.valueOf(ch));
		}

		remainingChars = new ArrayList<Character>();

		// Built from the map's keys, so a character appears here once even if it sits on two keys.
		for(Map.Entry<Character, Integer> entry : charPositions.entrySet()){
			remainingChars.add(entry.getKey());
		}

		// ch is a Character, so remove(Object) runs rather than remove(int). It removes one
		// occurrence, and removed is false when an earlier occurrence of the same character was
		// already taken out.
		for(Character ch : currentItem.title.toCharArray()){
			boolean removed = remainingChars.remove(ch);

			Logger.log(TAG, "remove right char: " + ch + ", removed: " + removed);
		}

		// Moves focus to the keyboard group, away from the focusable slots.
		findViewById(R.id.keyboardGroup).requestFocus();

		// Once the level is drawn, a picture of the unsolved screen is kept for a friend to guess.
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				shareImagePath = ScreenShot.captureScreen(GuessActivity.this);
			}
		}, 500);
	}

	private void refreshCoins(){
		try{
			// Called from onResume, so coin changes made while paused are shown; a failure is
			// printed and ignored.
			coinsView.setText(String.valueOf(coinWallet.getCoins()));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);

		refreshCoins();
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so no menu item reaches the superclass.
		return true;
	}

	/**
	 * True only when every slot has text; an empty slot container counts as filled.
	 */
	final boolean isAnswerFilled(){
		boolean filled = true;
		for(int i = 0; i < slotContainer.getChildCount(); i++){
			TextView slot = (TextView) slotContainer.getChildAt(i);

			CharSequence text = slot.getText();
			if(TextUtils.isEmpty(text)){
				filled = false;
				break;
			}
		}

		return filled;
	}

	final void checkAnswer(){
		StringBuilder answer = new StringBuilder();

		for(int i = 0; i < slotContainer.getChildCount(); i++){
			TextView slot = (TextView) slotContainer.getChildAt(i);

			CharSequence text = slot.getText();
			answer.append(text);
		}

		// Slot texts are joined left to right and compared exactly; slots 电 and 影 give 电影.
		if(answer.toString().equals(currentItem.title)){

			Logger.log(TAG, "right");

			ResultDialogFragment rf = new ResultDialogFragment();

			Bundle args = new Bundle();

			// Passed whole, so MovieItem must be Serializable.
			args.putSerializable("guessitem", currentItem);
			args.putInt("level", coinWallet.getLevel());

			// Read before setLevel below, so this is the level just solved; with 100 items, level
			// 99 is final.
			args.putBoolean("isFinal", coinWallet.getLevel() >= levelRepository
					.getItems().size() - 1);

			rf.setArguments(args);

			rf.show(getSupportFragmentManager(), "right");

			// show() only schedules the fragment, and its arguments were captured above, so the
			// updates below do not change what the dialog receives.
			coinWallet.setCoins(coinWallet.getCoins() + defaultCoins);

			coinsView.setText(String.valueOf(coinWallet.getCoins()));

			// The stored level advances here; loadLevel reads it when onLevelComplete(false) is
			// called.
			coinWallet.setLevel(coinWallet.getLevel() + 1);

			consecutiveRightCount++;

			MobclickAgent.onEvent(GuessActivity.this, "conRightForUmeng",
					String.valueOf(consecutiveRightCount));

			totalRightCount++;

		}else{

			Logger.log(TAG, "wrong");

			Toast.makeText(this, "答案不对哦！", Toast.LENGTH_SHORT).show();

			consecutiveRightCount = 0;
		}
	}

	private void showNoCoinsDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("提示");
		alert.setMessage("没有金币了，可以拍个照求助朋友哦！");
		// A null listener means the button only dismisses the dialog.
		alert.setNeutralButton("好", null);
		alert.show();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_share:

			HashMap<String, String> params3 = new HashMap<String, String>();

			params3.put("anwser", currentItem.title);
			params3.put("level", String.valueOf(coinWallet.getLevel()));

			MobclickAgent.onEvent(GuessActivity.this, "click_guess_share_new", params3);

			// An empty path means the capture failed; a toast is shown instead of starting the
			// share.
			String path = ScreenShot.captureScreen(GuessActivity.this);

			if(!TextUtils.isEmpty(path)){
				Intent itemshare = new Intent(Intent.ACTION_SEND);
				File f = new File(path);

				itemshare.setType("image/*");
				itemshare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				itemshare.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
				itemshare.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.app_help_recomend) + " "
						);
				itemshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				itemshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(itemshare, "求助"));
			}else{
				Toast.makeText(GuessActivity.this, "很不幸，求助失败啦", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_help_remove:

			HashMap<String, String> params2 = new HashMap<String, String>();

			params2.put("anwser", currentItem.title);
			params2.put("level", String.valueOf(coinWallet.getLevel()));

			MobclickAgent.onEvent(GuessActivity.this, "click_help_remove_new", params2);

			// Both paid helpers check for at least 50 coins before opening a dialog; this method
			// itself deducts nothing.
			if(coinWallet.getCoins() < 50){
				Logger.log(TAG, "no coins: " + coinWallet.getCoins());
				showNoCoinsDialog();
				break;
			}

			// Removal is offered only while more than one wrong character remains; otherwise the
			// click ends after the analytics event.
			if(remainingChars.size() > 1){
				AlertDialog.Builder hintAlert = new AlertDialog.Builder(this);
				hintAlert.setMessage("去除错误答案将花费50金币，确定继续吗？");
				hintAlert.setPositiveButton("确定", new HintClickListener(this));
				hintAlert.setNeutralButton("取消", null);
				hintAlert.show();
			}
			break;
		case R.id.btn_help_hint:

			HashMap<String, String> params1 = new HashMap<String, String>();

			params1.put("anwser", currentItem.title);
			params1.put("level", String.valueOf(coinWallet.getLevel()));

			MobclickAgent.onEvent(GuessActivity.this, "click_help_hint_new", params1);

			if(coinWallet.getCoins() < 50){
				Logger.log(TAG, "no coins: " + coinWallet.getCoins());
				showNoCoinsDialog();
				break;
			}

			AlertDialog.Builder hintAlert = new AlertDialog.Builder(this);
			hintAlert.setMessage("提示一个字将花费50金币，确定继续吗？");
			hintAlert.setPositiveButton("确定", new AnswerClickListener(this));
			hintAlert.setNeutralButton("取消", null);
			hintAlert.show();
			break;
		}

	}

	/**
	 * isFinal true means the final level was solved, so the activity finishes instead of loading
	 * past the last item.
	 */
	public void onLevelComplete(boolean isFinal){
		if(!isFinal){
			loadLevel();
		}else{
			MobclickAgent.onEvent(GuessActivity.this, "game_finish_all");
			Logger.log(TAG, "通关了");
			Toast.makeText(this, "通关了！", Toast.LENGTH_LONG).show();

			finish();
		}
	}

	public void shareResult(boolean isFinal, boolean isShareFri){
		Intent itemshare = new Intent(Intent.ACTION_SEND);

		itemshare.setType("image/*");
		itemshare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		itemshare.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));

		// isShareFri picks the stored shareImagePath; otherwise a fresh screenshot is taken.
		// Either way an empty path ends with a toast before any intent starts.
		if(isShareFri){
			if(TextUtils.isEmpty(shareImagePath)){
				Toast.makeText(GuessActivity.this, "很不幸，分享失败啦", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			File f = new File(shareImagePath);

			itemshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			itemshare.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_friend_guess_share));
		}else{
			String path = ScreenShot.captureScreen(GuessActivity.this);

			if(TextUtils.isEmpty(path)){
				Toast.makeText(GuessActivity.this, "很不幸，分享失败啦", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			File f = new File(path);

			itemshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			// The format string receives the title of the item currently held in currentItem.
			itemshare
					.putExtra(Intent.EXTRA_TEXT, String.format(
							getString(R.string.app_result_share_recomend),
							currentItem.title));
		}

		// NEW_TASK is set on the inner send intent; the chooser itself is started from this
		// activity.
		itemshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(itemshare, "分享"));
	}
}
