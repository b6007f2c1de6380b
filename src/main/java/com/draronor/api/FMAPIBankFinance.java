/*
 * Client for the bank finance endpoints. Each method packs its arguments into a JSONObject under
 * fixed keys, calls the same-named inherited FMHttpBankFinance method, and relays url, data and
 * AjaxStatus unchanged to the caller's callback. getList and yuYue also pass the inherited
 * isShowDialog and dialogString settings. Failures are handled in different ways: some methods
 * still send the request, getCollectList reports through the callback, and the rest swallow the
 * exception, so the callback never fires.
 */
package com.draronor.api;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.http.FMHttpBankFinance;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import org.json.JSONException;
import org.json.JSONObject;

//银行理财公司
public class FMAPIBankFinance extends FMHttpBankFinance {

	/**
	 * On JSONException the stack trace is printed, and the request still goes out with whatever
	 * keys were set.
	 */
	public void getList(int page,int pagesize,Context context,final FMAjaxCallback callback){
		JSONObject json = new JSONObject();
		try {
			json.put("page", page);
			json.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The wrapper only forwards and neither checks nor changes the response; the same holds
		// for every method here, so all response handling is left to the caller.
		getList(json, isShowDialog,dialogString,context, new FMAjaxCallback() {
			@Override
			public void callback(String url, FMHttpBaseData object,AjaxStatus status) {
				callback.callback(url, object, status);
			}
		});
	}
	
	//详情接口
	public void getDetailInfo(int bankid,Context context,final FMAjaxCallback callback){
		// bankId is sent as a JSON number here, while the other methods send it as a string; a
		// JSONException is ignored and the request is still sent.
		JSONObject object = new JSONObject();
		try {
			object.put("bankId", bankid);
		} catch (JSONException e) {
		}
		getDetailInfo(object, context, new FMAjaxCallback() {
			@Override
			public void callback(String url, FMHttpBaseData object,
					AjaxStatus status) {
				callback.callback(url, object, status);
			}
		});
	}

	
	//关注
	public void collect(String bankid,String proid,Context context,final FMAjaxCallback callback){
		// The try also covers the request call, so a failure while sending is swallowed too, and
		// the callback is not invoked.
		try {
			JSONObject object = new JSONObject();
			object.put("bankId", bankid);
			object.put("proId", proid);
			collect(object, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}

	
	
	//查询关注列表
	public void getCollectList(String bankid ,Context context,final FMAjaxCallback callback){
		try {
			JSONObject jsonObject = new JSONObject();
			// putOpt leaves bankId out when it is null, so an empty object is sent.
			jsonObject.putOpt("bankId", bankid);
			getCollectList(jsonObject, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
			// Reports failure with the message in the url argument and with null data and status,
			// so receivers must check both for null.
			callback.callback("系统异常", null, null);
		}
	}

	
	
	//删除我的关注列表
	public void deleteCollectList(String proId,Context context,final FMAjaxCallback callback){
		try {
			JSONObject object2 = new JSONObject();
			object2.put("proId", proId);
			deleteCollectList(object2, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}

	
	
	//预约
	public void yuYue(FMYuYueParam param ,Context context,final FMAjaxCallback callback){
		try {
			JSONObject json = new JSONObject();
			// Copies the nine FMYuYueParam fields, and null fields are left out of the JSON. A
			// null param throws inside the try, so nothing is sent and the callback is not called.
			json.put("username", param.username);
			json.put("toumoney", param.toumoney);
			json.put("sex", param.sex);
			json.put("mobiles", param.mobiles);
			json.put("quyu", param.quyu);
			json.put("telphone", param.telphone);
			json.put("emails", param.emails);
			json.put("key", param.key);
			json.put("bankId", param.bankId);
			
			yuYue(json, isShowDialog,dialogString, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//预约理财列表
	public void yuYueList(String bankId,Context context,final FMAjaxCallback callback){
		try {
			JSONObject json = new JSONObject();
			json.put("bankId", bankId);
			yuYueList(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//开通人工提醒
	public void rengongWarn(String bankId,String key,Context context,final FMAjaxCallback callback){
		// rengongWarn, closeRengongWarn, messageWarn and closeMessageWarn send the same bankId and
		// key body and differ only in which inherited endpoint they call.
		try {
			JSONObject json = new JSONObject();
			json.put("bankId", bankId);
			json.put("key", key);
			rengongWarn(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//关闭人工提醒
	public void closeRengongWarn(String bankId,String key,Context context,final FMAjaxCallback callback){
		try {
			JSONObject json = new JSONObject();
			json.put("bankId", bankId);
			json.put("key", key);
			closeRengongWarn(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	//短信提醒
	public void messageWarn(String bankId,String key,Context context,final FMAjaxCallback callback){
		try {
			JSONObject json = new JSONObject();
			json.put("bankId", bankId);
			json.put("key", key);
			messageWarn(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//关闭短信提醒
	public void closeMessageWarn(String bankId,String key,Context context,final FMAjaxCallback callback){
		try {
			JSONObject json = new JSONObject();
			json.put("bankId", bankId);
			json.put("key", key);
			closeMessageWarn(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//删除预约理财列表
	public void deleteYuYue(String proId,Context context,final FMAjaxCallback callback){
		try {
			// deleteYuYue and deleteCollectList both send only proId, each to its own endpoint.
			JSONObject json = new JSONObject();
			json.put("proId", proId);
			deleteYuYue(json, context, new FMAjaxCallback() {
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
