/*
 * Stand-in for the configuration of Umeng's app-exchange ads (not served by any registry).
 */
package com.umeng.newxp.c;

public class a{
	public int c;

	public a(String slotId){
	}
}
