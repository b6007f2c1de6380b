/*
 * Client for the advisor and ranking endpoints. Arguments go into a JSONObject, the same-named
 * inherited FMHttpBkCounselor method sends it, and a pass-through callback relays the reply. Most
 * methods swallow any exception and leave the callback uncalled; getDetailInfo catches only
 * JSONException.
 */
package com.draronor.api;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.http.FMHttpBkCounselor;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class FMAPIBkCounselor extends FMHttpBkCounselor {

	//虐狐榜滚动
	public void loHuBang(String bankId,Context context,final FMAjaxCallback callback){
		try {
			JSONObject object = new JSONObject();
			object.put("bankId", bankId);
			loHuBang(object, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	
	//理财顾问列表
	public void loHuBangFuWu(Context context,final FMAjaxCallback callback){
		try {
			// The request body is an empty object, since this method takes no filters.
			JSONObject json = new JSONObject();
			loHuBangFuWu(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//排名榜 根据机构 城市 筛选
	public void getList(int page,int pageSize,String faxingjigou,String diyu,Context context,final FMAjaxCallback callback){
		try {
			JSONObject json = new JSONObject();
			json.put("page",page);
			json.put("pageSize",pageSize);
			// The filters are keyed "diyu" and "faxingjigou", and a null filter is left out of the
			// JSON.
			json.put("diyu", diyu);
			json.put("faxingjigou", faxingjigou);
			getList(json,context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//未选择排名榜 默认获取全部
	public void getListDefualt(int page,int pageSize,String faxingjigou,String diyu,Context context,final FMAjaxCallback callback){
		// faxingjigou and diyu are accepted but not sent; only the paging values reach
		// getListDefault.
		try {
			JSONObject json = new JSONObject();
			json.put("page",page);
			json.put("pageSize",pageSize);
			getListDefault(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	//顾问详情
	public void getDetailInfo(int bankId,Context context,final FMAjaxCallback callback){
		// Only JSONException is caught, so a runtime exception from the request call reaches the
		// caller, unlike in this class's other methods.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bankId", bankId);
			getDetailInfo(jsonObject, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
