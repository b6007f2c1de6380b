/*
 * Client for the account endpoints, shared through the instance that getAPI creates on first use.
 * Each method builds a JSONObject from its arguments, calls the same-named inherited FMHttpUser
 * method and relays its reply unchanged. passwords does not fetch the salt itself; the caller
 * passes it in.
 */
package com.draronor.api;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.http.FMHttpUser;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import org.json.JSONObject;

public class FMAPIUser extends FMHttpUser {

	private static FMAPIUser api;
	
	public static FMAPIUser getAPI(){
		if (api == null) {
			api = new FMAPIUser();
		}
		return api;
	}
	
	//注册
	public void registe(String username,String password,String mobile,String email,Context context,final FMAjaxCallback callback){
		try {
			JSONObject jsonObject = new JSONObject();
			// The email argument is not put into the request.
			jsonObject.put("userName", username);
			jsonObject.put("passWord", password);
			jsonObject.put("mobile", mobile);
			registe(jsonObject, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
			// Reports failure through the callback, with the message in the url argument and null
			// data and status.
			callback.callback("数据异常", null,null);
		}
	}
	
	
	public void login(String username,String password,Context context,final FMAjaxCallback callback){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", username);
			jsonObject.put("passWord", password);
			// Unlike in registe, a failure here is swallowed and the callback never fires.
			login(jsonObject, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
			
		} catch (Exception e) {
		}
	}
	
	
	
	public void updatePassword(String userid,String password,String newpassword,Context context,final FMAjaxCallback callback){
		try {
			JSONObject jsonObject = new JSONObject();
			// The user id is sent under the key "bankId".
			jsonObject.put("bankId", userid);
			jsonObject.put("passWord", password);
			jsonObject.put("newPassword", newpassword);
			
			updatePassword(jsonObject, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	//密码登录之前 获取盐值
	public void getSalt(String username,Context context,final FMAjaxCallback callback){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", username);
			getSalt(jsonObject, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,
						AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}
	}
	
	//使用盐值 密码加密
	public void passwords(String password,String salt,Context context,final FMAjaxCallback callback){
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("password", password);
			// Fixed _appToken and _appKey values go out with every call, next to the password and
			// the salt.
			jsonObject.put("_appToken", "YOUR_APP_TOKEN");
			jsonObject.put("_appKey", "YOUR_APP_KEY");
			jsonObject.put("salt", salt);
			passwords(jsonObject, context, new FMAjaxCallback() {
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
