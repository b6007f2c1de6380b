/*
 * In-process publish/subscribe hub. Observers register a callback under a name, and postBroadcast
 * calls each callback whose name matches, synchronously and in registration order. As a
 * BroadcastReceiver it also turns an incoming Intent into a post, passing the whole Intent as the
 * data. getCenter hands out one shared instance.
 */
package com.bc.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广播监听中心
 *
 */
public class BroadcastObserverCenter extends BroadcastReceiver{
	
	/**
	 * Duplicates are kept, so a callback added twice runs twice per post.
	 */
	private ArrayList<BroadcastObserver> mArrayList = new ArrayList<BroadcastObserver>();
	private static BroadcastObserverCenter center;
	
	public static BroadcastObserverCenter getCenter(){
		if (center == null) {
			center = new BroadcastObserverCenter();
		}
		return center;
	}
	//添加广播监听者
	public Boolean addObserver(BroadcastCallBackInterface callback,String observerNameString,Object targetObject){
		BroadcastObserver object = new BroadcastObserver();
		object.observername = observerNameString;
		object.callback = callback;
		object.target = targetObject;
		mArrayList.add(object);
		return true;
	}
	
	public Boolean removeObserverForName(String postNameString){
		
		return true;
	}
	
	public Boolean removeObserverForTarget(Object targetObject){
		
		return false;
	}
	
	//发送广播
	
	public Boolean postBroadcast(String postNameString,Object dataObject){
		Iterator<BroadcastObserver> iterator = mArrayList.iterator();
		while (iterator.hasNext()) {
			BroadcastObserver observer = iterator.next();
			// The identity check lets a null name match a null post name; equals handles every
			// other string.
			if (observer.observername == postNameString
					|| (observer.observername != null && observer.observername.equals(postNameString))) {
				observer.callback.reciveData(dataObject);
			}
		}
		return false;
	}
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// The name comes from the BOB_INTENT_NAME_KEY extra; if that extra is missing, the name is
		// null and only null-named observers run.
		postBroadcast(arg1.getStringExtra(BroadcastObserverKey.BOB_INTENT_NAME_KEY), arg1);
	}
	
	class BroadcastObserver{
		public BroadcastCallBackInterface callback;
		public String observername;
		public Object target;
	}

}
