/*
 * Requests the bank wealth-product list over HTTP and turns the reply into model objects for a
 * caller-supplied callback. The public getList sends the query through the shared FMAQuery GET
 * helper, using the inherited isShowDialog and dialogString fields. When the reply arrives, its
 * callback checks the status and reads count. It then hands the result's list array to the private
 * getList overload and reports either an FMHttpBaseData or an error message.
 */
package com.draronor.http;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.httpbase.FMHttpBase;
import com.draronor.httpbase.FMHttpCallBack;
import com.draronor.httpbase.FMURL;
import com.draronor.model.FMBkfFinanProModel;
import com.draronor.model.FMHttpBaseData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMHttpBankFinaProduct extends FMHttpBase {
	public void getList(JSONObject json, Context context, final FMAjaxCallback callback) {
		FMAQuery.getAQuery().doGet(json, FMURL.FMURL_BANKFINAPROLIST_STRING,
				isShowDialog, dialogString, context,
				new FMHttpCallBack() {
					@Override
					public void callback(String string, JSONObject json,
							AjaxStatus status) {
						try {
							if (status.getCode() == 200) {
								int count = json.getInt("count");
								// A count of 0 is reported as a not-found message with null data,
								// and the list is never parsed; any other value, even a negative
								// one, goes to the parse branch.
								if (count == 0) {
									callback.callback("查询的理财产品不存在", null, status);
								} else {
									JSONObject jsonResult = json.getJSONObject("result");
                                    JSONArray jsonArray = jsonResult.getJSONArray("list");
									// Resolves by argument type to the private JSONArray overload,
									// not to this method; a missing result or list key throws
									// first and lands in the catch, which sends the data-error
									// message.
									ArrayList list = getList(jsonArray);
									FMHttpBaseData data = new FMHttpBaseData();
									data.count = count;
									data.object = list;
									callback.callback(null, data, status);
								}
							} else {
								callback.callback("无法连接服务器", null, status);
							}
						} catch (Exception e) {
							callback.callback("数据异常", null, status);
						}
					}
				});
	}


	private ArrayList getList(JSONArray jsonArray) {
        ArrayList<FMBkfFinanProModel> list = new ArrayList<FMBkfFinanProModel>();
        Gson gson = new Gson();
        // A null array returns null rather than an empty list.
        if (jsonArray == null) {
            list = null;
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element whose get throws JSONException is skipped, so the returned list can
                // be shorter than the array, while data.count still holds the server's count.
                try {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    FMBkfFinanProModel financeModel = gson.fromJson(jsonObject.toString(), FMBkfFinanProModel.class);
                    if (financeModel != null) {
                        list.add(financeModel);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return list;
    }
}
