/*
 * Account requests for registration, login, password change and salt retrieval. Each sends the
 * caller's JSON through FMAQuery.doGet and translates one field of the reply into a fixed message
 * plus optional FMHttpBaseData. Registration and password change read a numeric "star" code, login
 * reads "id", getSalt reads "salt", and passwords reads "status" from a separate passport address.
 * Only HTTP 200 replies are parsed; other codes and any exception yield null data. The class keeps
 * no state beyond the inherited request settings, so the methods do not depend on each other's
 * call order.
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

import org.json.JSONObject;

/**
 * 用户登录,注册密码修改等http请求的类
 */
public class FMHttpUser extends FMHttpBase {

    /**
     * @description 注册
     */
    public void registe(JSONObject jsonObject, Context context,
                        final FMAjaxCallback callback) {

        // Maps "star" to a message: 0 means failure, 1 means success, and 2 or any other value
        // means the user name already exists. data.object always holds star as a String, so
        // failures also carry data; star 3 gives the user-exists message with data "3".
        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_USER_REGISTE_STRING, isShowDialog, dialogString, context, new FMHttpCallBack() {

            @Override
            public void callback(String message, JSONObject dataObject,
                                 AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        if (dataObject == null) {
                            callback.callback("注册失败", null, status);
                        } else {
                            int star =  dataObject.getInt("star");
                            FMHttpBaseData data = new FMHttpBaseData();
                            data.object = star+"";
                            if(star == 0){
                                callback.callback("注册失败", data, status);
                            }else if(star == 1){
                                callback.callback("注册成功", data, status);
                            }else if(star == 2){
                                callback.callback("用户名已存在", data, status);
                            }else{
                                callback.callback("用户名已存在", data, status);
                            }
                        }
                    } else{
                        // This failure path and the exception path pass a null status, unlike the
                        // other methods, so callers of this request must not dereference status.
                        callback.callback("无法连接服务器", null, null);
                    }
                } catch (Exception e) {
                    callback.callback("数据异常", null, null);
                }

            }
        });

    }

    /**
     * @description 登录
     */
    public void login(JSONObject jsonObject, Context context,final FMAjaxCallback callback) {

        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_LOGIN_STRING, isShowDialog, dialogString, context,new FMHttpCallBack() {
            @Override
            public void callback(String message, JSONObject dataObject,
                                 AjaxStatus status) {

                try {
                    if (status.getCode() == 200) {

                        // getString throws when "id" is missing, which lands in the catch. An
                        // empty id is treated as wrong credentials, while any other id delivers
                        // the whole reply object as data.
                        String id = dataObject.getString("id").toString();

                        if (id== null) {
                            callback.callback("登录失败", null, status);
                        } else {

                            if("".equals(id)){
                                callback.callback("用户名或密码错误", null, status);
                            }else{
                                FMHttpBaseData data = new FMHttpBaseData();
                                data.object = dataObject;
                                callback.callback("登录成功", data, status);
                            }

                        }
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }

                } catch (Exception e) {
                    callback.callback("登录异常", null, status);
                }

            }
        });

    }

    /**
     * @description 修改密码
     */
    public void updatePassword(JSONObject jsonObject, Context context,final FMAjaxCallback callback) {

        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_USER_UPDATEPASSWORD_STRING, isShowDialog, dialogString, context,new FMHttpCallBack() {
            @Override
            public void callback(String message, JSONObject dataObject,
                                 AjaxStatus status) {

                try {
                    if (status.getCode() == 200) {

                        String star = dataObject.getString("star").toString();

                        // parseInt throws NumberFormatException for a non-numeric star, which the
                        // generic catch handles. Only the value 1 counts as success, and the
                        // string form rather than the int is stored in data.
                        if (Integer.parseInt(star)==1) {
                            FMHttpBaseData data = new FMHttpBaseData();
                            data.object = star;
                            callback.callback("修改成功", data, status);

                        } else {
                            callback.callback("修改失败", null, status);
                        }
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }

                } catch (Exception e) {
                    callback.callback("修改异常", null, status);
                }

            }
        });

    }

    public void getSalt(JSONObject jsonObject, Context context,final FMAjaxCallback callback) {

        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_USER_SALT_STRING, isShowDialog, dialogString, context,new FMHttpCallBack() {
            @Override
            public void callback(String message, JSONObject dataObject,
                                 AjaxStatus status) {

                try {
                    if (status.getCode() == 200) {

                        String salt = dataObject.getString("salt").toString();

                        // A non-empty salt is delivered with a null message, so on success the
                        // caller must read data rather than the message.
                        if (salt.length() > 0) {
                            FMHttpBaseData data = new FMHttpBaseData();
                            data.object = salt;
                            callback.callback(null, data, status);

                        } else {
                            callback.callback("登录失败", null, status);
                        }
                    } else {
                        callback.callback("无法连接服务器", null, status);
                    }

                } catch (Exception e) {
                    callback.callback("修改异常", null, status);
                }

            }
        });

    }

    public void passwords(JSONObject jsonObject, Context context,final FMAjaxCallback callback) {

        // Unlike the other methods, the address here is the passport base plus a fixed handler
        // path instead of an FMURL constant.
        FMAQuery.getAQuery().doGet(jsonObject,FMURL.FMURL_PASSPORT_STRING + "tools/Get_User_Slat_PassWord.ashx", isShowDialog, dialogString, context,new FMHttpCallBack() {
            @Override
            public void callback(String message, JSONObject dataObject,
                                 AjaxStatus status) {

                try {
                    if (status.getCode() == 200) {

                        String state = dataObject.getString("status").toString();

                        // A "status" of 1 delivers the "msg" field as data with a null message.
                        // Any other number gives the failure message, and a non-numeric value ends
                        // in the data-error branch.
                        if (Integer.parseInt(state)==1) {
                            FMHttpBaseData data = new FMHttpBaseData();
                            data.object = dataObject.getString("msg");
                            callback.callback(null, data, status);

                        } else {
                            callback.callback("登录失败", null, status);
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


}
