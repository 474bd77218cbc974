/*
 * Stand-in for Umeng's online parameters (a service of Umeng's servers that the served analytics
 * 6.x jar lacks): nothing is fetched here, so every key reads as empty.
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent{
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance(){
		return instance;
	}

	public void updateOnlineConfig(Context context){
	}

	public String getConfigParams(Context context, String key){
		return "";
	}
}
