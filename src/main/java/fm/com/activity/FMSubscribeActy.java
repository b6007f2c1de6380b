/*
 * Shows a server web page for booking a bank finance product and reacts to what the page reports.
 * onCreate shows a progress dialog, reads the FMBankFinaceModel passed as the "info" extra, and
 * loads a page keyed by the product id and FMConstants.FM_LOGIN_USERID. The web client dismisses
 * the dialog when a page finishes, and the chrome client turns JavaScript alerts into native
 * dialogs. The object exposed as "local_obj" receives page source strings through showSource().
 */
package fm.com.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.draronor.model.FMBankFinaceModel;
import com.draronor.httpbase.FMURL;

import fm.com.R;
import fm.com.utile.FMConstants;

@SuppressLint("JavascriptInterface")
public class FMSubscribeActy extends FMBaseActivity {
	private WebView mWebView;
	private FMBankFinaceModel mModel;
	public Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmsubscribe, true);
		setTitle("银行理财");
		progressDialog = ProgressDialog.show(this, "", "正在加载······");
		// A missing "info" extra leaves mModel null, and the getId() call in the URL below then
		// throws.
		mModel = (FMBankFinaceModel) getIntent().getSerializableExtra("info");
		mWebView = (WebView) findViewById(R.id.webview_yuyue);
		mWebView.loadUrl(FMURL.FMURL_SERVER_STRING + "/licai/interface/toyues.action?bankId=" + mModel.getId() + "&key=" + FMConstants.FM_LOGIN_USERID);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyMyWeViewClient());
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
	}

	/**
	 * showSource compares the whole string against fixed markup, so any other text, even with
	 * extra whitespace, is ignored. For the "star" value 1 it shows the booking message and keeps
	 * the screen open; for 0, 2 and 3 it shows a result toast and closes the screen.
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(final String str) {
			if ("<head><head></head><body>{\"star\":1}</body></head>".equals(str)) {
				Toast.makeText(FMSubscribeActy.this, "预约成功,理财道客户经理会在1-2个工作日联系您，为您提供最专业的理财信息服务！", Toast.LENGTH_SHORT).show();
			} else if ("<head><head></head><body>{\"star\":0}</body></head>".equals(str)) {
				Toast.makeText(FMSubscribeActy.this, "提交成功", Toast.LENGTH_LONG).show();
				FMSubscribeActy.this.finish();
			} else if ("<head><head></head><body>{\"star\":1}</body></head>".equals(str)) {
				Toast.makeText(FMSubscribeActy.this, "提交失败", Toast.LENGTH_LONG).show();
				FMSubscribeActy.this.finish();
			} else if ("<head><head></head><body>{\"star\":2}</body></head>".equals(str)) {
				Toast.makeText(FMSubscribeActy.this, "提交失败", Toast.LENGTH_LONG).show();
				FMSubscribeActy.this.finish();
			} else if ("<head><head></head><body>{\"star\":3}</body></head>".equals(str)) {
				Toast.makeText(FMSubscribeActy.this, "已预约", Toast.LENGTH_LONG).show();
				FMSubscribeActy.this.finish();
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
		 * 在页面加载结束时调用。我们可以关闭loading 条，切换程序动作
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog shown in onCreate is dismissed on every finished page, including later
			// navigations.
			progressDialog.dismiss();
			super.onPageFinished(view, url);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {

			// The page's alert is replaced by a native dialog. result.confirm() is called right
			// away, so the page's alert() returns before the user presses the button, and
			// returning true stops WebView from showing its own dialog.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("提示").setMessage(message)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,int which) {
					// Only an alert whose text is exactly "成功" closes the screen when its button
					// is pressed.
					if("成功".equals(message)){
						FMSubscribeActy.this.finish();
					}
				}
			});

			AlertDialog dialog = b.create();
			dialog.show();
			result.confirm();
			return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmsubscribe_acty, menu);
		return true;
	}
}
