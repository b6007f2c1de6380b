/*
 * Wraps AQuery for image loading and GET requests behind one shared instance returned by
 * getAQuery. Each getImage or doGet call rebuilds the aQuery field from the caller's context, so
 * the field only reflects the latest call. doGet turns a JSONObject into a query string,
 * optionally attaches a progress dialog, and routes the finished request to FMHttpCallBack by
 * status code.
 */
package com.draronor.httpbase;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draronor.model.DraroNorConstants;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class FMAQuery {
	/**
	 * 句柄
	 */
	private static FMAQuery fmAQuery = null;

	/**
	 * Replaced on every getImage and doGet call and never reused across calls.
	 */
	private AQuery aQuery;

	/**
	 * 进度条
	 */
	private ProgressDialog dialog;

	/**
	 * 单例模式
	 *
	 * @return
	 */
	public static FMAQuery getAQuery() {
		if (fmAQuery == null) {
			fmAQuery = new FMAQuery();
		}
		return fmAQuery;
	}

	/**
	 * 获取网络图片
	 *
	 * @param url       图片url
	 * @param imageView 显示imageView
	 */
	public void getImage(String url, ImageView imageView, Context context) {
		aQuery = new AQuery(context);
		// The cache is checked before the network, so an image fetched earlier loads without a new
		// download.
		File cacheFile = aQuery.getCachedFile(url);
		if (cacheFile != null && cacheFile.exists()) {
			aQuery.id(imageView).image(cacheFile, 0);
		} else {
			aQuery.id(imageView).image(url);
		}
	}

	/**
	 * post请求功能集成
	 */
	public void doPost(JsonObject jsonObject, String urlString,
			Boolean isShowDialog, String dialogString, Context context,
			AjaxCallback callback) {

	}

	/**
	 * doget请求功能集成
	 */
	public void doGet(JSONObject jsonObject, String urlString,
			Boolean isShowDialog, String dialogString, final Context context,
			final FMHttpCallBack httCallBack) {
		aQuery = new AQuery(context);
		ProgressDialog dialog = new ProgressDialog(context);
		// A null or empty dialogString both fall back to the default message.
		if (dialogString == null) {
			dialog.setMessage("正在获取数据...");
		} else if (dialogString.length() == 0) {
			dialog.setMessage("正在获取数据...");
		} else {
			dialog.setMessage(dialogString);
		}
		dialog.setCancelable(true);
		// This unboxes isShowDialog, so a null value throws NullPointerException; when it is
		// false, null is passed to progress.
		if (!isShowDialog) {
			dialog = null;
		}
		// Only the address is logged: the parameters may carry login data
		Log.d("zhangsan", urlString);
		if (jsonObject != null) {
			Iterator it = jsonObject.keys();
			String infoKey = "";
			while (it.hasNext()) {
				String keyString = it.next().toString();
				try {
					infoKey += (keyString + "=" + Uri.encode(jsonObject.getString(keyString)) + "&");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			urlString = urlString + "?" + infoKey;
			// Drops the trailing &; with an empty jsonObject it drops the lone ? and leaves the
			// original url.
			urlString = urlString.substring(0, urlString.length() - 1);
		}
		aQuery.progress(dialog).ajax(urlString, String.class, new AjaxCallback() {
            @Override
            public void callback(String url, Object object, AjaxStatus status)
            {
                // A network error only shows a toast; httCallBack is not called in that case.
                if (AjaxStatus.NETWORK_ERROR == status.getCode())
                {
                    Toast.makeText(context, DraroNorConstants.FMCONSTANTS_CONNSERVER_NOTINTERNET_STRING, Toast.LENGTH_SHORT).show();
                } else if (200 == status.getCode())
                {
					try {
						if (object != null) {
							httCallBack.callback(url, new JSONObject(object.toString()), status);
						} else {
							httCallBack.callback(url, null, status);
						}
					} catch (JSONException e1) {
						// A 200 body that is not a JSON object reaches the caller as null, the
						// same as non-200 codes.
						httCallBack.callback(url, null, status);
					}
				} else {
					httCallBack.callback(url, null, status);
				}
			}
		});
	}

}
