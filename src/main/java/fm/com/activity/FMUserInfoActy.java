/*
 * Shows the user's personal settings as a server web page and reacts to what the page reports.
 * onCreate shows a progress dialog and loads a page keyed by FMConstants.FM_LOGIN_USERID. It then
 * wires three helpers: the web client dismisses the dialog when a page finishes, the chrome client
 * shows JavaScript alerts as native dialogs, and the object exposed as "local_obj" receives page
 * source through showSource().
 */
package fm.com.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.draronor.httpbase.FMURL;

import fm.com.R;
import fm.com.utile.FMConstants;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class FMUserInfoActy extends FMBaseActivity {
	private WebView userinfoView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmuserinfo, true);
		setTitle("个人设置");
		userinfoView = (WebView) findViewById(R.id.webview_userinfo);
		progressDialog = ProgressDialog.show(this, "", "正在加载······");
		String url = FMURL.FMURL_SERVER_STRING + "/licai/interface/toperson.action?key=" + FMConstants.FM_LOGIN_USERID;
		userinfoView.loadUrl(url);
		userinfoView.setWebChromeClient(new MyWebChromeClient());
		userinfoView.setWebViewClient(new MyMyWeViewClient());
		userinfoView.getSettings().setJavaScriptEnabled(true);
		userinfoView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		// LOAD_NO_CACHE tells WebView to skip its cache and load from the network.
		userinfoView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	// Here the "star" values are quoted strings. The exact markup for "1" shows success, and the
	// markup for "2" or "3" shows failure; each of these closes the screen, while any other string
	// is ignored.
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(final String str) {
			if ("<head><head></head><body>{\"star\":\"1\"}</body></head>".equals(str)) {
				Toast.makeText(FMUserInfoActy.this, "提交成功", Toast.LENGTH_SHORT).show();
				FMUserInfoActy.this.finish();
			} else if ("<head><head></head><body>{\"star\":\"2\"}</body></head>".equals(str)) {
				Toast.makeText(FMUserInfoActy.this, "提交失败", Toast.LENGTH_SHORT).show();
				FMUserInfoActy.this.finish();
			} else if ("<head><head></head><body>{\"star\":\"3\"}</body></head>".equals(str)) {
				Toast.makeText(FMUserInfoActy.this, "提交失败", Toast.LENGTH_SHORT).show();
				FMUserInfoActy.this.finish();
			}
		}
	}

	final class MyMyWeViewClient extends WebViewClient {
		/**
		 * 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 在页面加载结束时调用。我们可以关闭loading条，切换程序动作
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog from onCreate is dismissed whenever any page finishes loading.
			progressDialog.dismiss();
			super.onPageFinished(view, url);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			// A null listener means the button only closes the dialog. result.confirm() below lets
			// the page continue at once, and returning true keeps WebView from showing its own
			// alert.
			b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);

			AlertDialog dialog = b.create();
			dialog.show();
			result.confirm();
			return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmuser_info_acty, menu);
		return true;
	}
}
