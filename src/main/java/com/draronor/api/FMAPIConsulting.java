/*
 * Client for the news endpoints; each reply goes back unchanged through a pass-through callback.
 */
package com.draronor.api;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.http.FMHttpConsulting;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import org.json.JSONObject;

//资讯
public class FMAPIConsulting extends FMHttpConsulting {

	/**
	 * Declares throws Exception, so a JSONException reaches the caller rather than being
	 * swallowed; urltype is passed on to the inherited getlist.
	 */
	public void getlist(int page,int pageSize,String urltype,Context context,final FMAjaxCallback callback) throws Exception{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		getlist(jsonObject, urltype, context, new FMAjaxCallback() {
			@Override
			public void callback(String url, FMHttpBaseData object,
					AjaxStatus status) {
				callback.callback(url, object, status);
			}
		});
	}
	
	public void getDetail(String bankId,String urltype,Context context,final FMAjaxCallback callback){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("bankId", bankId);
			// The urltype argument is not passed on, and a constant is used in its place; any
			// exception is swallowed without calling back.
			getDetail(jsonObject, "", context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}

}
