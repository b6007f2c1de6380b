/*
 * Checks the server for a newer app version and, if the answer's status is "1", asks the user,
 * downloads the package from the answer's updata address and hands it to the system installer.
 * versionUpdate sends the query, and its callback passes the JSON to dowloadAPK, which builds an
 * UpdateManager and shows the prompt. Choosing to update shows a progress dialog that cannot be
 * cancelled, then downloads on a new thread into the app's external files folder. That thread
 * posts progress, the install step or a failure toast to the main thread through mHandler.
 */
package com.tutor.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMURL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新:询问是否更新,下载新版本的安装包并交给系统安装
 */
public class UpdateManager {

	private Context mContext;

	/**
	 * 新版本安装包的下载地址
	 */
	private String apkUrl;

	private ProgressDialog mProgressDialog;

	private File mApkFile;

	/**
	 * Bound to the main looper so the download thread can post dialog changes, which must run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * Queries the server for a new version
	 */
	public static void versionUpdate(final Context context) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				dowloadAPK(context, object);
			}
		};

		AQuery aq = new AQuery(context);
		// progress(null) shows no progress view for this query. dowloadAPK ignores a null object.
		aq.progress(null).ajax(FMURL.FMURL_SERVER_STRING + "licai/interface/Version.action?newsType=0&versionn=1.0",
				JSONObject.class, cb);
	}

	/**
	 * Starts the update check when the server reports a new version
	 * 
	 * @param json
	 */
	private static void dowloadAPK(Context context, JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			// Any status but "1" ends the check with no dialog. A missing key throws
			// JSONException, which is only printed.
			if ("1".equals(json.getString("status"))) {
				UpdateManager mUpdateManager = new UpdateManager(context, json.getString("updata"));
				mUpdateManager.checkUpdateInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提示有新版本
	 */
	public void checkUpdateInfo() {
		// The negative button has no listener, so declining just closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage("有最新的软件包，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("正在下载");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog cannot be dismissed by the user, so it stays until installApk or the failure
		// branch closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// The name is fixed, so each download overwrites the previous file.
		mApkFile = new File(mContext.getExternalFilesDir(null), "fm.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	/**
	 * 下载安装包,下载时更新进度
	 */
	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			final int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(mApkFile);
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				// Percent is worked in ints: with a length of 2048, after 1024 bytes it is
				// 1024*100/2048 = 50. An unknown length (-1) leaves the bar at 0.
				final int progress = length > 0 ? count * 100 / length : 0;
				// Each read posts one update; progress is final so that the runnable can capture
				// it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			// The install step is posted only after both streams are closed, so the installer is
			// given the finished file.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					installApk();
				}
			});
		} catch (Exception e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 安装下载的安装包
	 */
	private void installApk() {
		mProgressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
