/*
 * Grid adapter that shows each guessed movie as an asset picture with its title, using the
 * activity's image loader and display options. The constructor copies the given list, so later
 * changes to the caller's list do not reach the grid.
 */
package org.lanlavia.guess.movie;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanlavia.guess.movie.data.MovieItem;
import org.lanlavia.guess.movie.tv.R;

class HistoryAdapter extends BaseAdapter {

	final GuessedActivity activity;
	List<MovieItem> items = new ArrayList<MovieItem>();

	public HistoryAdapter(GuessedActivity act, List<MovieItem> items) {
		activity = act;
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMovie(position);
	}

	public MovieItem getMovie(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view from the grid is reused, and the layout is inflated only when none is
		// supplied.
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_history_grid, null);
		}
		MovieItem movie = getMovie(position);
						
		ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		String imageUri = "pics/" + movie.version + "/" + movie.code + "/0.jpg";
		activity.imageLoader.displayImage("assets://"+imageUri, ivPhoto,activity.displayOptions);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(movie.title);
		
		return view;
	}

}
