/*
 * Callback that receives a matching broadcast's data object in reciveData.
 */
package com.bc.center;

/**
 * 用户观察广播接收后的广播回调
 *
 */
public interface BroadcastCallBackInterface {
	
	public void reciveData(Object dataObject);

}
