/*
 * Wraps the counselor and ranking endpoints in asynchronous GET requests. Each public method
 * passes the caller's JSON parameters to FMAQuery.doGet, along with a fixed FMURL address and the
 * inherited isShowDialog and dialogString. It then turns the raw reply into results inside an
 * FMHttpCallBack and hands them to the caller's FMAjaxCallback. List replies are expected as an
 * object with an integer "count" and a "result" object holding a "list" array. getList maps that
 * array to FMBkCounselorModel objects and getListLongHu maps it to FMBkfFinanProModel objects,
 * both with Gson. A non-200 status or a JSON error is reported with null data.
 */
package com.draronor.http;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.httpbase.FMHttpBase;
import com.draronor.httpbase.FMHttpCallBack;
import com.draronor.httpbase.FMURL;
import com.draronor.model.FMBkCounselorModel;
import com.draronor.model.FMBkfFinanProModel;
import com.draronor.model.FMHttpBaseData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财顾问、龙虎榜等http接口
 */
public class FMHttpBkCounselor extends FMHttpBase {

    /**
     * Requests the default counselor list. On HTTP 200 the count comes from the top level of the
     * reply, and the parsed list goes into FMHttpBaseData.object, so the caller receives both in
     * one object.
     */
    public void getListDefault(JSONObject jsonObject,Context context,final FMAjaxCallback callback){

        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_COUNSELOR_DEFAULT_STRING,isShowDialog,dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        // getJSONObject throws JSONException when "result" is absent, which lands
                        // in the catch below instead of delivering partial data.
                        JSONObject resultObject = dataObject.getJSONObject("result");

                        FMHttpBaseData data = new FMHttpBaseData();
                        data.count = dataObject.getInt("count");

                        // getList throws on any entry that is not an object, so one bad element
                        // fails the whole reply instead of being skipped.
                        ArrayList list = getList(resultObject.getJSONArray("list"));
                        data.object = list;
                        callback.callback(message, data, status);
                    } else {
                        // Any code other than 200 is reported with null data but with the real
                        // status object, so the caller can still inspect the code.
                        callback.callback("无法连接服务器", null, status);
                    }
                } catch (JSONException e) {
                    callback.callback("数据异常", null, status);
                }

            }

        });

    }

    /**
     * Same flow as getListDefault, but against FMURL_COUNSELOR_STRING; the two methods differ only
     * in the address.
     */
    public void getList(JSONObject jsonObject,Context context,final FMAjaxCallback callback){

        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_COUNSELOR_STRING, isShowDialog,dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                       JSONObject resultObject = dataObject.getJSONObject("result");

                    FMHttpBaseData data = new FMHttpBaseData();
                    data.count = dataObject.getInt("count");

                    ArrayList list = getList(resultObject.getJSONArray("list"));
                        data.object = list;
                        callback.callback(message, data, status);
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }
                } catch (JSONException e) {
                    callback.callback("数据异常", null, status);
                }

            }

        });

    }


    /**
     * 
     * @description获取龙虎榜服务
     */
    public void loHuBangFuWu(JSONObject jsonObject,Context context,final FMAjaxCallback callback){
        // Unlike the counselor calls, ranking-service entries are parsed with getListLongHu, which
        // skips elements it cannot read instead of failing the whole reply.
        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_COUNSELOR_LONGHUBANG_FUWU_STRING, isShowDialog,dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        JSONObject resultObject = dataObject.getJSONObject("result");

                        FMHttpBaseData data = new FMHttpBaseData();
                        data.count = dataObject.getInt("count");

                        ArrayList list = getListLongHu(resultObject.getJSONArray("list"));
                        data.object = list;
                        callback.callback(message, data, status);
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }
                } catch (JSONException e) {
                    callback.callback("数据异常", null, status);
                }

            }

        });

    }

    /**
     * Same flow as loHuBangFuWu, but against FMURL_COUNSELOR_LONGHUBANG_STRING.
     */
    public void loHuBang(JSONObject jsonObject,Context context,final FMAjaxCallback callback){
        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_COUNSELOR_LONGHUBANG_STRING, isShowDialog,dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        JSONObject resultObject = dataObject.getJSONObject("result");

                        FMHttpBaseData data = new FMHttpBaseData();
                        data.count = dataObject.getInt("count");

                        ArrayList list = getListLongHu(resultObject.getJSONArray("list"));
                        data.object = list;
                        callback.callback(message, data, status);
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }
                } catch (JSONException e) {
                    callback.callback("数据异常", null, status);
                }

            }

        });

    }

    /**
     * Converts each element to FMBkfFinanProModel with one Gson instance shared across the loop.
     * It returns null when the array is null and an empty list when the array has no elements.
     */
    private ArrayList getListLongHu(JSONArray resultArray) {

        ArrayList list = new ArrayList<FMBkfFinanProModel>();

        Gson gson = new Gson();

        if (resultArray == null) {
            list = null;
        } else {

            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    // The lookup sits inside the per-element try, so a JSONException at one index
                    // is swallowed and the loop moves on; with three elements where index 1
                    // throws, the result holds two models.
                    JSONObject json = (JSONObject) resultArray.get(i);
                    FMBkfFinanProModel model = gson.fromJson(json.toString(), FMBkfFinanProModel.class);
                    if (model != null) {
                        list.add(model);
                    }
                } catch (JSONException e1) {
                    // 跳过无法解析的条目
                }
            }
        }

        return list;
    }



    /**
     * Unlike getListLongHu, this declares JSONException, so one non-object entry aborts the
     * caller's parse and the data-error message is sent. Models keep the server's order.
     */
    private ArrayList<FMBkCounselorModel> getList(JSONArray array) throws JSONException{
        ArrayList<FMBkCounselorModel> list = new ArrayList<FMBkCounselorModel>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
        	JSONObject json = array.getJSONObject(i);
        	list.add(gson.fromJson(json.toString(), FMBkCounselorModel.class));
		}
        return list;
    }

    /**
     * 获取理财顾问详情
     */
    public void getDetailInfo(JSONObject jsonObject,Context context,final FMAjaxCallback callback){
        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_COUNSELOR_DETAILINFO_STRING, isShowDialog,dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        // Detail replies use count as an existence check: a count of 0 is reported
                        // as not found before "result" is read, so a reply with count 0 and no
                        // "result" is not treated as a data error.
                        int count = dataObject.getInt("count");//判断数量
                    	if (count == 0) {
							callback.callback("数据不存在", null, status);
						} else {
                            JSONObject resultObject = dataObject.getJSONObject("result");

                            ArrayList<FMBkCounselorModel> list = getList(resultObject.getJSONArray("list"));
                            // Only the first model is delivered, passed directly rather than
                            // wrapped in FMHttpBaseData. An empty list under a nonzero count is
                            // also reported as not found.
                            if (list.size() > 0) {
                            	callback.callback(message, list.get(0), status);
							} else {
								callback.callback("数据不存在", null, status);
							}
						}
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }
                } catch (JSONException e) {
                    callback.callback("数据异常", null, status);
                }

            }

        });


    }

}
