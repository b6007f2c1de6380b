package com.draronor.httpbase;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * 自定义的AjaxCallback
 *
 */
public interface FMHttpCallBack {
	/**
	 * @param url 请求地址
	 * @param object
	 * @param status
	 */
	public void callback(String url, JSONObject object, AjaxStatus status);
}
