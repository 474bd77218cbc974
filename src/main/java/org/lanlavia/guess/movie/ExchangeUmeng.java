/*
 * Activity that looks up an ad container and a list view from act_exchange and passes both to g.a.
 * The g instance is configured with an a built from an empty string, with its field c set to 0.
 * The action bar's Up button closes the screen. onResume and onPause report each visible period to
 * MobclickAgent, and a list item click only writes a log line.
 */
package org.lanlavia.guess.movie;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.newxp.c.a;
import com.umeng.newxp.view.g;

import org.lanlavia.guess.movie.tv.R;
import org.lanlavia.log.Logger;

public class ExchangeUmeng extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener{
	private static final String TAG = ExchangeUmeng.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_exchange);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ViewGroup ad = (ViewGroup) findViewById(R.id.ad);
		ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);

		// Setting c to 0 must happen before the config is handed to the g constructor.
		a config = new a("");
		config.c = 0;
		g exAd = new g(this, config);

		exAd.a(ad, list);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Every resume is matched by the MobclickAgent.onPause call below, so analytics sees
		// paired session boundaries.
		MobclickAgent.onResume(this);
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
		// After finish() on Up, the item still goes to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		Logger.log(TAG, "onItemClick");
	}
}
