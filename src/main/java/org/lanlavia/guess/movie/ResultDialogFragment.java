/*
 * Non-cancelable dialog shown after a level is solved, displaying the level number and the movie
 * title letter by letter in fixed-size slots. Its arguments must hold the serialized MovieItem,
 * the zero-based level and the isFinal flag. onCreate reads them and loads the typeface before
 * onCreateView builds the slots. Every button casts the host to GuessActivity, so only that
 * activity can show it.
 */
package org.lanlavia.guess.movie;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.umeng.analytics.MobclickAgent;

import org.lanlavia.guess.movie.data.MovieItem;
import org.lanlavia.guess.movie.tv.R;

public class ResultDialogFragment extends SherlockDialogFragment implements View.OnClickListener{

	private int level;
	private MovieItem guessItem;
	private boolean isFinal;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys guessitem, level and isFinal must match those the caller put into the arguments
		// bundle.
		guessItem = (MovieItem) getArguments().getSerializable("guessitem");
		level = getArguments().getInt("level");
		isFinal = getArguments().getBoolean("isFinal");

		// Loaded once here so onCreateView can apply it to every slot.
		typeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "avenirnextheavy.ttf");
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Panel);
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// With the fragment and its dialog both non-cancelable and outside touches ignored, the
		// player can leave only through the buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_guess_right, container, false);
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		view.findViewById(R.id.btn_result_share).setOnClickListener(this);
		view.findViewById(R.id.btn_friend_guess).setOnClickListener(this);
		
		levelText = (TextView)view.findViewById(R.id.tv_level);
		levelText.setText(String.valueOf(level + 1));
		// 40 dp converted to pixels for both the width and height of each slot; for example, at
		// density 2.0 that is 80 px.
		int slotSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
				.getDisplayMetrics());
		
		ViewGroup layout = ((ViewGroup) view
				.findViewById(R.id.slots));
		// Cleared first so that only the slots built here, one per title character, remain.
		layout.removeAllViews();
		for (int index = 0; index < guessItem.title.length(); index++) {
			TextView slot = new TextView(getActivity());
			slot.setGravity(Gravity.CENTER);
			slot.setTextSize(18.0f);

			slot.setBackgroundResource(R.drawable.bg_slot);
			slot.setLayoutParams(new ViewGroup.LayoutParams(slotSize, slotSize));
			slot.setTypeface(typeface);
			slot.setText(String.valueOf(guessItem.title.charAt(index)));

			layout.addView(slot);
		}
		return view;
	}

	private TextView levelText;
	Typeface typeface;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_friend_guess:
			MobclickAgent.onEvent(getActivity(), "click_btn_friend_guess");
			((GuessActivity)getActivity()).shareResult(isFinal, true);
			break;
			
		case R.id.btn_next:
			MobclickAgent.onEvent(getActivity(), "click_right_next");
			((GuessActivity)getActivity()).onLevelComplete(isFinal);
			dismiss();
			break;
			
		case R.id.btn_result_share:
			MobclickAgent.onEvent(getActivity(), "click_btn_result_share");
			((GuessActivity)getActivity()).shareResult(isFinal, false);
			break;
			
		default:
			break;
		}
	}

}
