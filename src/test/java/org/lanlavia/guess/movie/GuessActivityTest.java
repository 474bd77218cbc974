/*
 * Plays the level screen through Play and checks the picture, the answer slots, the 21 keys, the
 * coin balance and the saved level after each action. Most tests reach level 1 from a fresh store
 * holding 300 coins and answer by tapping keys that show the title's characters. They read results
 * from the activity's fields: currentItem, keyViews, slotContainer, remainingChars, charPositions,
 * coinsView and shareImagePath. tearDown clears the singletons, so the next test starts again at
 * level 1.
 */
package org.lanlavia.guess.movie;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavia.guess.movie.data.MovieRepository;
import org.lanlavia.guess.movie.data.SettingsStore;
import org.lanlavia.guess.movie.tv.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuessActivityTest{
	@After
	public void tearDown() throws Exception{
		Play.endProcess();
	}

	/**
	 * Joins the text of the slots in order; empty slots add nothing, so an unfilled row reads as
	 * an empty string.
	 */
	private static String slots(ViewGroup slots){
		StringBuilder text = new StringBuilder();
		for(int i = 0; i < slots.getChildCount(); i++){
			text.append(((TextView) slots.getChildAt(i)).getText());
		}
		return text.toString();
	}

	/**
	 * Collects up to count key characters that don't occur in the title, in key order. For
	 * example, title "abc", keys a, x, b, y and count 2 give "xy". It returns fewer than count if
	 * there aren't enough such keys.
	 */
	private static String wrongKeys(GuessActivity level, int count){
		StringBuilder wrong = new StringBuilder();
		for(TextView key : level.keyViews){
			if(wrong.length() < count && level.currentItem.title.indexOf(key.getText().charAt(0)) < 0){
				wrong.append(key.getText());
			}
		}
		return wrong.toString();
	}

	/**
	 * A key turns INVISIBLE once its character goes into a slot or the remove helper hides it.
	 */
	private static int visibleKeys(GuessActivity level){
		int visible = 0;
		for(TextView key : level.keyViews){
			visible += key.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return visible;
	}

	/**
	 * Presses the positive button of the newest dialog and runs the looper so the helper's action
	 * is applied.
	 */
	private static void confirm(){
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Play.idle();
	}

	@Test
	public void levelShowsPictureSlotsAndKeys(){
		GuessActivity level = Play.level();
		String title = level.currentItem.title;

		assertEquals("疯狂猜电影 - 第1关", level.getTitle().toString());
		// The picture view must already hold a bitmap once Play.level has idled the looper.
		assertNotNull(((BitmapDrawable) ((ImageView) level.findViewById(R.id.image2)).getDrawable()).getBitmap());
		assertEquals(title.length(), level.slotContainer.getChildCount());
		assertEquals(21, level.keyViews.size());
		Set<String> keys = new HashSet<String>();
		for(TextView key : level.keyViews){
			keys.add(key.getText().toString());
		}
		// The 21 keys must show distinct characters, including each character of the title; the
		// others are the ones counted in remainingChars.
		assertEquals("every key holds another character", 21, keys.size());
		for(char c : title.toCharArray()){
			assertTrue(keys.contains(String.valueOf(c)));
		}
		assertEquals(21 - title.length(), level.remainingChars.size());
	}

	@Test
	public void rightAnswerShowsResultAddsCoinsAndAdvances(){
		GuessActivity level = Play.level();
		String title = level.currentItem.title;
		// A right answer must add the result dialog under the tag "right", showing level 1 and the
		// title in its slots. It must also add 5 coins (300 to 305) and save level 1.
		Play.answer(level, title);

		ResultDialogFragment result = (ResultDialogFragment) level.getSupportFragmentManager()
				.findFragmentByTag("right");
		assertEquals("1", ((TextView) result.getView().findViewById(R.id.tv_level)).getText().toString());
		assertEquals(title, slots((ViewGroup) result.getView().findViewById(R.id.slots)));
		assertEquals(305, SettingsStore.getInstance(level).getCoins());
		assertEquals("305", level.coinsView.getText().toString());
		assertEquals(1, SettingsStore.getInstance(level).getLevel());

		// Next loads level 2 with empty slots sized to the new title and all 21 keys shown again.
		result.getView().findViewById(R.id.btn_next).performClick();
		Play.idle();
		assertEquals("疯狂猜电影 - 第2关", level.getTitle().toString());
		assertEquals(level.currentItem.title.length(), level.slotContainer.getChildCount());
		assertEquals("", slots(level.slotContainer));
		assertEquals(21, visibleKeys(level));
	}

	@Test
	public void wrongAnswerSaysSoAndChangesNothing(){
		GuessActivity level = Play.level();
		// Every slot is filled with characters that aren't in the title, so the answer is wrong:
		// coins stay 300 and the level stays 0.
		Play.answer(level, wrongKeys(level, level.currentItem.title.length()));

		assertEquals("答案不对哦！", ShadowToast.getTextOfLatestToast());
		assertNull(level.getSupportFragmentManager().findFragmentByTag("right"));
		assertEquals(300, SettingsStore.getInstance(level).getCoins());
		assertEquals(0, SettingsStore.getInstance(level).getLevel());
	}

	@Test
	public void keyFillsSlotAndSlotTapGivesKeyBack(){
		GuessActivity level = Play.level();
		// Uses the title's second character to show that a key goes into the first empty slot, not
		// its own position; tapping the slot empties it and shows the key again.
		TextView key = Play.key(level, level.currentItem.title.charAt(1));
		key.performClick();
		TextView slot = (TextView) level.slotContainer.getChildAt(0);
		assertEquals(key.getText(), slot.getText());
		assertEquals(View.INVISIBLE, key.getVisibility());

		slot.performClick();
		assertEquals("", slot.getText().toString());
		assertEquals(View.VISIBLE, key.getVisibility());
	}

	@Test
	public void lastLevelClosesTheScreen(){
		// The saved level is a zero-based index, so setting it to the last item's index opens the
		// final level; Next after solving it must toast and finish the activity.
		int last = MovieRepository.getInstance(RuntimeEnvironment.getApplication()).getItems().size() - 1;
		SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setLevel(last);
		GuessActivity level = Play.level();
		Play.answer(level, level.currentItem.title);

		ResultDialogFragment result = (ResultDialogFragment) level.getSupportFragmentManager()
				.findFragmentByTag("right");
		result.getView().findViewById(R.id.btn_next).performClick();
		assertEquals("通关了！", ShadowToast.getTextOfLatestToast());
		assertTrue(level.isFinishing());
	}

	@Test
	public void revealFillsFirstWrongSlotForFiftyCoins(){
		GuessActivity level = Play.level();
		String title = level.currentItem.title;
		// One wrong character in slot 0 sets up the hint. The hint must put the title's first
		// character there, hide that character's key (found through charPositions) and charge 50
		// coins, 300 to 250.
		Play.answer(level, wrongKeys(level, 1));

		level.findViewById(R.id.btn_help_hint).performClick();
		confirm();
		assertEquals(title.substring(0, 1), ((TextView) level.slotContainer.getChildAt(0)).getText().toString());
		assertEquals(View.INVISIBLE, level.keyViews.get(level.charPositions.get(title.charAt(0))).getVisibility());
		assertEquals(250, SettingsStore.getInstance(level).getCoins());
		assertEquals("250", level.coinsView.getText().toString());
	}

	@Test
	public void removeHidesThreeWrongKeysForFiftyCoins(){
		GuessActivity level = Play.level();
		int wrong = level.remainingChars.size();

		// Remove must hide three keys that aren't in the title, shrink remainingChars by three and
		// cost 50; the loop then checks that each title character still has a visible key.
		level.findViewById(R.id.btn_help_remove).performClick();
		confirm();
		assertEquals(21 - 3, visibleKeys(level));
		assertEquals(wrong - 3, level.remainingChars.size());
		for(char c : level.currentItem.title.toCharArray()){
			Play.key(level, c);
		}
		assertEquals(250, SettingsStore.getInstance(level).getCoins());
	}

	@Test
	public void helpersWithoutCoinsShowTheNoCoinsDialog(){
		// 49 is one coin short of the 50 that either helper costs, so each button must show the
		// no-coins dialog and leave coins and keys unchanged.
		SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setCoins(49);
		GuessActivity level = Play.level();
		for(int button : new int[]{R.id.btn_help_hint, R.id.btn_help_remove}){
			level.findViewById(button).performClick();
			assertEquals("没有金币了，可以拍个照求助朋友哦！",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		assertEquals(49, SettingsStore.getInstance(level).getCoins());
		assertEquals(21, visibleKeys(level));
	}

	/**
	 * Takes the next started intent and checks that it is a chooser wrapping ACTION_SEND whose
	 * stream URI points at a non-empty file, meaning a screenshot was written.
	 */
	private static Intent shared(GuessActivity level){
		Intent chooser = shadowOf(level).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);
		return send;
	}

	@Test
	public void sharesSendThePicture(){
		GuessActivity level = Play.level();
		String title = level.currentItem.title;
		// Shares before answering; after the answer, the result dialog's share must mention the
		// title, and friend-guess must reuse the saved picture path with the fixed friend-guess
		// text.
		level.findViewById(R.id.btn_share).performClick();
		shared(level);

		Play.answer(level, title);
		View result = level.getSupportFragmentManager().findFragmentByTag("right").getView();
		result.findViewById(R.id.btn_result_share).performClick();
		assertTrue(shared(level).getStringExtra(Intent.EXTRA_TEXT).contains(title));
		result.findViewById(R.id.btn_friend_guess).performClick();
		Intent friend = shared(level);
		assertEquals(level.shareImagePath, ((Uri) friend.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(level.getString(R.string.app_friend_guess_share), friend.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void failedCaptureSaysSo(){
		GuessActivity level = Play.level();
		// A zero-size decor view makes Bitmap.createBitmap reject the capture, so ScreenShot
		// returns an empty path; the screen must show the failure toast and start nothing.
		level.getWindow().getDecorView().layout(0, 0, 0, 0);
		level.findViewById(R.id.btn_share).performClick();
		assertEquals("很不幸，求助失败啦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(level).getNextStartedActivity());
	}
}
