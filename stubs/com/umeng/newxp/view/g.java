/*
 * Stand-in for Umeng's app-exchange ad view (not served by any registry, and no ad service can be
 * reached here): it shows no ads, so the list stays empty.
 */
package com.umeng.newxp.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.newxp.c.a;

public class g{
	public g(Activity activity, a config){
	}

	public void a(ViewGroup container, ListView list){
	}
}
