/*
 * News list and detail calls that fetch through FMAQuery.doGet and convert the "result.list" array
 * into FMConsultingModel objects with Gson. The models are wrapped, together with the top-level
 * count, in FMHttpBaseData for the caller's FMAjaxCallback. Unlike the other request classes,
 * these callbacks never look at the HTTP status code. Any exception while reading the reply is
 * caught and reported as a parse error with null data.
 */
package com.draronor.http;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.httpbase.FMHttpBase;
import com.draronor.httpbase.FMHttpCallBack;
import com.draronor.httpbase.FMURL;
import com.draronor.model.FMConsultingModel;
import com.draronor.model.FMHttpBaseData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯
 */
public class FMHttpConsulting extends FMHttpBase {


    /**
     * urltype is appended directly after the fixed news path, so it must carry any separator the
     * server expects; a urltype of "?type=1" produces an address ending in allNews?type=1.
     */
    public void getlist(JSONObject jsonObject, String urltype, Context context, final FMAjaxCallback callback) {

        String url = FMURL.FMURL_SERVER_STRING + "licai/interface/allNews" + urltype;
        FMAQuery.getAQuery().doGet(jsonObject, url, isShowDialog, dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {

                    FMHttpBaseData data = new FMHttpBaseData();
                    data.count = dataObject.getInt("count");
                    JSONObject resultObject = dataObject.getJSONObject("result");

                    // A missing "list" throws inside the try and is reported through the
                    // parse-error branch with null data.
                    JSONArray array = resultObject.getJSONArray("list");
                    ArrayList<FMConsultingModel> list = new ArrayList<FMConsultingModel>();
                    Gson gson = new Gson();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            list.add(gson.fromJson(obj.toString(), FMConsultingModel.class));
                        }
                        data.object = list;
                        callback.callback(message, data, status);

                    }else{
                        callback.callback("无更多数据", null, status);
                    }


                } catch (Exception e) {
                    // Catching Exception covers more than JSON lookup errors: a null dataObject
                    // and Gson failures also end here.
                    callback.callback("解析异常", null, status);
                }
            }

        });

    }



    /**
     * The reply is read with the same shape as the list call, and the whole parsed list is
     * delivered, not just its first element.
     */
    public void getDetail(JSONObject jsonObject, String urltype, Context context, final FMAjaxCallback callback) {
        FMAQuery.getAQuery().doGet(jsonObject, FMURL.FMURL_CONSULTING_DETAIL_STRING, isShowDialog, dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    FMHttpBaseData data = new FMHttpBaseData();
                    data.count = dataObject.getInt("count");
                    JSONObject resultObject = dataObject.getJSONObject("result");

                    JSONArray array = resultObject.getJSONArray("list");
                    ArrayList<FMConsultingModel> list = new ArrayList<FMConsultingModel>();
                    Gson gson = new Gson();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            list.add(gson.fromJson(obj.toString(), FMConsultingModel.class));
                        }
                        data.object = list;
                        callback.callback(message, data, status);
                    } else {
                        callback.callback("数据已经不存在", null, status);
                    }


                } catch (Exception e) {
                    callback.callback("解析异常", null, status);
                }
            }

        });

    }

}
