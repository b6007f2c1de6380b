/*
 * Wraps the bank-finance requests: list, detail, favourites, reservations, and turning reminders
 * on or off. Each public method passes the request JSON and a URL constant to the shared FMAQuery
 * GET helper with an anonymous FMHttpCallBack. That callback checks the status code, parses the
 * reply with org.json and Gson, and calls the caller's FMAjaxCallback with an error message or a
 * result. Status 200 leads to parsing, AjaxStatus.NETWORK_ERROR leads to a retry message, and any
 * other code leads to a generic failure; parse exceptions become a data-error message. Only yuYue
 * and getList take the dialog flag and text as arguments, and the rest use inherited fields.
 */
package com.draronor.http;

import android.content.Context;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.httpbase.FMHttpBase;
import com.draronor.httpbase.FMHttpCallBack;
import com.draronor.httpbase.FMURL;
import com.draronor.model.FMBankFinaceModel;
import com.draronor.model.FMBkFinaCollectModel;
import com.draronor.model.FMHttpBaseData;
import com.draronor.model.FMYuYueModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMHttpBankFinance extends FMHttpBase {

	/**
	 * The isShowDialog and dialogString parameters shadow the inherited fields of the same names.
	 * On success the reply's star string goes into data.object with an empty message, so success
	 * shows up as non-null data rather than as a null message.
	 */
	public void yuYue(JSONObject jsonObject, Boolean isShowDialog, String dialogString, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(jsonObject, FMURL.FMURL_USER_BANKFINAN_YUYUE_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
                                // getString throws when star is missing, which routes to the catch
                                // and the data-error message instead of a success.
                                String star = json.getString("star");
                                FMHttpBaseData data = new FMHttpBaseData();
                                data.object = star;
								callback.callback("", data, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("连接服务器失败", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
						// Runs after every branch, failures included, and logs the raw reply
						// string together with the JSON.
						Log.d("fmdebug", string+"请求诗句"+json.toString());
					}
				});
	}
	
	/**
	 * Fetches the home-page finance list; the reply must hold both result.list and count.
	 */
	public void getList(JSONObject jsonObject, Boolean isShowDialog, String dialogString, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(jsonObject,
				FMURL.FMURL_HOMEBANKFINACELIST_STRING, isShowDialog, dialogString,
				context, new FMHttpCallBack() {

					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								// Passing ArrayList.class makes getBankFinanFromJson return the
								// full parsed list, which is never null on that path, so the null
								// check never skips the callback. count is read after parsing, so
								// a missing count also ends in the data-error message.
								ArrayList list = (ArrayList) getBankFinanFromJson(
										json, ArrayList.class);
								if (list != null) {
                                    FMHttpBaseData data = new FMHttpBaseData();
                                    data.object = list;
                                    data.count = json.getInt("count");
                                    callback.callback("", data, status);
								}
							} catch (Exception e) {
								callback.callback("数据异常", null, status);
							}
						} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
							callback.callback("网络连接失败,请重试", null, status);
						}else {
							// Unlike the other branches, this one passes null for status, so a
							// callback that reads status here gets null.
							callback.callback("请求失败", null, null);
						}
					}
				});
	}

	/**
	 * Gson maps the element's JSON fields onto a new FMBankFinaceModel.
	 */
	private FMBankFinaceModel getBFModelFromJson(String jsonString) {
		Gson gson = new Gson();
        FMBankFinaceModel fnModel = gson.fromJson(jsonString, FMBankFinaceModel.class);
		return fnModel;
	}
	
	private ArrayList<FMBankFinaceModel> getListFromJson(JSONArray jsonArray)
			throws JSONException {
		ArrayList<FMBankFinaceModel> list = new ArrayList<FMBankFinaceModel>();
        // getJSONObject throws if any element is not an object, which aborts the whole list rather
        // than skipping that entry; models that come back null are left out.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            FMBankFinaceModel model = getBFModelFromJson(object.toString());
            if (model != null) {
                list.add(model);
            }
        }
		return list;
	}

	// Returns the whole list, its first model, or null, depending on typeClass
	private Object getBankFinanFromJson(JSONObject json, Class typeClass)
			throws Exception {
		// Both result and result.list must exist, or the JSONException propagates to the calling
		// callback's catch.
		JSONObject result = json.getJSONObject("result");
		ArrayList<FMBankFinaceModel> array = getListFromJson(result
				.getJSONArray("list"));
        Object list = array;
		// Example: a parsed list of three models with FMBankFinaceModel.class returns the first
		// model, and an empty list returns null, which getDetailInfo reports as not found.
		if (typeClass == FMBankFinaceModel.class) {
			if (array.size() > 0) {
                FMBankFinaceModel financeModel = array.get(0);
				list = financeModel;
			} else {
				list = null;
			}
		} else if (typeClass == ArrayList.class) {
		} else {
			// Any other class yields null even when the list parsed.
			list = null;
		}
		return list;
	}

	/**
	 * Fetches one product's detail; the reply uses the same result.list shape as the list call,
	 * and only its first entry is kept.
	 */
	public void getDetailInfo(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_BANKFINACELIST_DETAIL_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								FMBankFinaceModel detail = (FMBankFinaceModel) getBankFinanFromJson(json, FMBankFinaceModel.class);
								if (detail != null) {
									// Unlike the list calls, the model itself is passed as the
									// data argument instead of being wrapped in FMHttpBaseData.
									callback.callback("", detail, status);
								} else {
									callback.callback("请求的数据不存在", null,
											status);
								}
							} catch (Exception e) {
								callback.callback("解析异常", null, status);
							}
						} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
							callback.callback("网络连接失败,请重试", null, status);
						}else {
							callback.callback("请求失败", null, null);
						}
					}
				});
	}

	/**
	 * Adds a product to favourites; success returns star in data.object with an empty message, as
	 * in yuYue.
	 */
	public void collect(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_BANKFINAN_COLLECT_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
                                String star = json.getString("star");
                                FMHttpBaseData data = new FMHttpBaseData();
                                data.object = star;
								callback.callback("", data, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("连接服务器失败", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
						Log.d("fmdebug", string+"请求诗句"+json.toString());
					}
				});
	}
	
	/**
	 * Fetches the user's favourites from a count plus result.list reply; count is stored as sent,
	 * independent of how many models were parsed.
	 */
	public void getCollectList(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_USER_BANKFINAN_COLLECT_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
                                FMHttpBaseData data = new FMHttpBaseData();
                                int count = json.getInt("count");
                                JSONObject resultObject = json.getJSONObject("result");
                                JSONArray jsonArray = resultObject.getJSONArray("list");
                                // Resolves by argument type to the private JSONArray overload, not
                                // to a recursive call of this public method.
                                ArrayList list = getCollectList(jsonArray);
                                data.count = count;
                                data.object = list;
								callback.callback("", data, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("连接服务器失败", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}

	/**
	 * Removes a favourite; the reply handling is the same as in collect, including the log line
	 * after every branch.
	 */
	public void deleteCollectList(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_USER_BANKFINAN_UNCOLLECT_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
                                String star = json.getString("star");
                                FMHttpBaseData data = new FMHttpBaseData();
                                data.object = star;
								callback.callback("", data, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("连接服务器失败", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
						Log.d("fmdebug", string+"请求诗句"+json.toString());
					}
				});
	}
	
	/**
	 * Converts every element with Gson and adds it without a null filter; a null array gives an
	 * empty list, and a non-object element throws and aborts the parse.
	 */
	private ArrayList getCollectList(JSONArray jsonArray) throws Exception {
		ArrayList list = new ArrayList();
		if (jsonArray != null) {
            Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FMBkFinaCollectModel model = gson.fromJson(jsonObject.toString(),FMBkFinaCollectModel.class);
				list.add(model);
			}
		}
		return list;
	}
	
	/**
	 * Fetches the reservation list; the reply has the same count plus result.list shape as the
	 * favourites list but is parsed into FMYuYueModel.
	 */
	public void yuYueList(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_USER_YUYUELIST_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
                                FMHttpBaseData data = new FMHttpBaseData();
                                int count = json.getInt("count");
                                JSONObject resultObject = json.getJSONObject("result");
                                JSONArray jsonArray = resultObject.getJSONArray("list");
								ArrayList list = getYuYueList(jsonArray);
                                data.object = list;
                                data.count = count;
								callback.callback("", data, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("连接服务器失败", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}

	/**
	 * Works like the favourites parser but builds FMYuYueModel objects; a null array gives an
	 * empty list.
	 */
	private ArrayList getYuYueList(JSONArray jsonArray) throws Exception {
		ArrayList list = new ArrayList();
		if (jsonArray != null) {
            Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
                FMYuYueModel model = gson.fromJson(jsonObject.toString(),FMYuYueModel.class);
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * Turns on the manual reminder. The star value is passed in the message slot with null data,
	 * so for this call a non-null message on status 200 is the success result, not an error.
	 */
	public void rengongWarn(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_PEO_WARN_STRING,
				isShowDialog, dialogString,
                context, new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
								// Calling toString on a String returns the same value, so star is
								// forwarded unchanged.
								String star = json.getString("star").toString();
								callback.callback(star, null, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("无法连接服务器", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}
	
	/**
	 * Same reply contract as rengongWarn, sent to the close-reminder URL.
	 */
	public void closeRengongWarn(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_PEO_CLOSE_WARN_STRING,
				isShowDialog, dialogString,
                context, new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
								String star = json.getString("star").toString();
								callback.callback(star, null, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("无法连接服务器", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}

	/**
	 * Same reply contract as rengongWarn, sent to the message-reminder URL.
	 */
	public void messageWarn(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_MESSAGE_WARN_STRING,
				isShowDialog, dialogString,
                context, new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
								String star = json.getString("star").toString();
								callback.callback(star, null, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("无法连接服务器", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}

	/**
	 * Same reply contract as rengongWarn, sent to the URL that closes message reminders.
	 */
	public void closeMessageWarn(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_MESSAGE_CLOSE_WARN_STRING,
				isShowDialog, dialogString,
                context, new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
								String star = json.getString("star").toString();
								callback.callback(star, null, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("无法连接服务器", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}

	/**
	 * Deletes a reservation and reports success as a null message with null data.
	 */
	public void deleteYuYue(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_DELETE_YUYUE_STRING,
				isShowDialog, dialogString,
                context, new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
								// The value is discarded; reading it only checks that star exists,
								// since a missing key throws and yields the data-error message
								// instead of success.
								json.getString("star").toString();
								callback.callback(null, null, status);
							} else if(status.getCode() == AjaxStatus.NETWORK_ERROR){
								callback.callback("网络连接失败,请重试", null, status);
							}else {
								callback.callback("无法连接服务器", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}

	public void getBankFList(JSONObject json, Context context, final FMAjaxCallback callback) {
	}
}
