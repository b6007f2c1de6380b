package com.draronor.httpbase;

import com.androidquery.callback.AjaxStatus;
import com.draronor.model.FMHttpBaseData;

/**
 * 自定义的Ajaxcallback
 */
public interface FMAjaxCallback {
	/**
	 * @param url 请求地址
	 * @param object
	 * @param status
	 */
	public void callback(String url, FMHttpBaseData object, AjaxStatus status);
}
