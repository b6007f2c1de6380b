/*
 * String constants for broadcast names; BOB_INTENT_NAME_KEY is the Intent extra key that
 * BroadcastObserverCenter.onReceive reads to choose which observers receive the Intent.
 */
package com.bc.center;

/**
 * 广播监听中心
 *
 */
public class BroadcastObserverKey {
	
	/*******************************************************************************************
	*********************************              广播名称             ***************************************
	********************************************************************************************/
	public static final String BOB_INTENT_NAME_KEY = "intent_postname_key";
	
	public static final String BOB_INTENT_NAME_LOGINRESULT = "BOB_INTENT_NAME_LOGINRESULT";
	
	public static final String BOB_INTENT_NAME_LOINGOUT = "BOB_INTENT_NAME_LOGINOUT";
	
}
