/*
 * Fetches the first-new notice list and reduces each "result.list" entry to its "content" string,
 * kept in order in an ArrayList<String>. The list is delivered inside FMHttpBaseData with
 * isListBoolean set to true and the top-level count copied in.
 */
package com.draronor.http;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.httpbase.FMHttpBase;
import com.draronor.httpbase.FMHttpCallBack;
import com.draronor.httpbase.FMURL;
import com.draronor.model.FMHttpBaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMHttpSystem extends FMHttpBase{
    public void firstNewList(JSONObject jsonObject,Context context,final FMAjaxCallback callback){
        FMAQuery.getAQuery().doGet(jsonObject, FMURL.FMURL_FIRESTNEW_STRING, isShowDialog, dialogString, context, new FMHttpCallBack() {
            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    // This call checks for a null reply instead of the HTTP status, so a non-200
                    // reply that still carries a body is parsed as if it succeeded.
                    if (dataObject != null) {
                        FMHttpBaseData data = new FMHttpBaseData();
                        data.isListBoolean = true;
                        data.count = dataObject.getInt("count");
                        JSONArray listArray = dataObject.getJSONObject("result").getJSONArray("list");
                        ArrayList<String> list = new ArrayList<String>();
                        if (listArray != null) {
                            for (int i = 0; i < listArray.length(); i++) {
                                // getString throws when an entry has no "content", and that
                                // JSONException sends the whole request to the parse-error branch.
                                String content = listArray.getJSONObject(i).getString("content");
                                list.add(content);
                            }
                            data.object = list;
                        } else {
                            callback.callback("", null, status);
                        }

                        // Success is reported with an empty message string rather than the message
                        // passed in from the request layer.
                        callback.callback("", data, status);

                    } else {
                        callback.callback("无数据", null, status);
                    }

                } catch (JSONException e) {
                    callback.callback("数据解析异常", null, status);
                }
            }
        });
    }

}
