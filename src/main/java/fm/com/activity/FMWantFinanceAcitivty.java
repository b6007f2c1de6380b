/*
 * Loads a server page for submitting a finance request into a WebView and reads the submission
 * result back from the page. onCreate loads licai/licai.jsp with JavaScript enabled. When any page
 * finishes, MyMyWeViewClient closes the progress dialog and injects a script that calls prompt
 * with "local_obj" and the page HTML. MyWebChromeClient catches that prompt and passes the HTML to
 * InJavaScriptLocalObj.showSource, which compares it with fixed result pages. Page alerts appear
 * as native dialogs.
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
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.draronor.httpbase.FMURL;

import fm.com.R;

@SuppressLint("JavascriptInterface")
public class FMWantFinanceAcitivty extends FMBaseActivity {
	private WebView webView;
	public Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmwantfinance, true);
		
		this.setTitle("我要理财");

		webView = (WebView) findViewById(R.id.webview_wantfinance);
		// Shown before the first load starts and dismissed in onPageFinished.
		progressDialog = ProgressDialog.show(FMWantFinanceAcitivty.this, "", "正在加载······");
		webView.loadUrl( FMURL.FMURL_SERVER_STRING + "licai/licai.jsp");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyMyWeViewClient());
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, final String message,
				final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// Only this exact alert text closes the activity when OK is pressed;
							// any other alert just closes its dialog.
							if ("欢迎发布理财需求，理财道客服会在1-2个工作日联系您，为您提供最专业的理财信息服务。".equals(message)) {
								FMWantFinanceAcitivty.this.finish();
							}
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			// The JS alert is confirmed at once, so the page script continues without waiting for
			// the user, and the OK button only decides whether the screen closes.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			// Handles only prompts whose message is "local_obj", where defaultValue carries the
			// page HTML. Confirming the result lets the script's prompt return without any dialog,
			// and every other prompt gets the default handling.
			if ("local_obj".equals(message)) {
				new InJavaScriptLocalObj().showSource(defaultValue);
				result.confirm();
				return true;
			}
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	final class MyMyWeViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 载入后页面 调用取出进入度条
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page load, including the reload after a success. The injected
			// script sends '<head>' + innerHTML + '</head>'. Example: for a page whose innerHTML
			// is <head></head><body>{"star":"1"}</body>, the sent value equals the first string
			// that showSource compares.
			progressDialog.dismiss();// 取消对话框
			// 加载JS代码
			view.loadUrl("javascript:prompt('local_obj', '<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			super.onPageFinished(view, url);
		}


	}

	// 拦截页面的的脚本
	final class InJavaScriptLocalObj {
		/**
		 * The whole HTML must match exactly, so any other page, including the form itself, does
		 * nothing. A star value of 1 reloads the form and shows a success toast; 0, 2 or 3 show a
		 * failure toast and close the screen.
		 */
		public void showSource(String html) {
			if ("<head><head></head><body>{\"star\":\"1\"}</body></head>"
					.equals(html)) {
				// The reload fires onPageFinished again, which dismisses the dialog again and runs
				// the check again on the form page, where nothing matches.
				webView.loadUrl(FMURL.FMURL_SERVER_STRING + "licai/licai.jsp");
				Toast.makeText(FMWantFinanceAcitivty.this,
						"预约成功,理财道客户经理会在1-2个工作日联系您，为您提供最专业的理财信息服务！", Toast.LENGTH_LONG).show();
			}else if("<head><head></head><body>{\"star\":\"0\"}</body></head>"
					.equals(html)){
        
        
		Toast.makeText(FMWantFinanceAcitivty.this, "提交失败", Toast.LENGTH_SHORT).show();
		FMWantFinanceAcitivty.this.finish();
			}else if("<head><head></head><body>{\"star\":\"2\"}</body></head>"
					.equals(html)){
        
        
        Toast.makeText(FMWantFinanceAcitivty.this, "提交失败", Toast.LENGTH_SHORT).show();
        FMWantFinanceAcitivty.this.finish();
            }else if("<head><head></head><body>{\"star\":\"3\"}</body></head>"
					.equals(html)){
        
        
        Toast.makeText(FMWantFinanceAcitivty.this, "提交失败", Toast.LENGTH_SHORT).show();
        FMWantFinanceAcitivty.this.finish();
            }
			
		}
	}

	class LoadHtml {
		public void returnValue(String htmls) {
			int count = 0;
			int next = count + 1;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmwant_finance_acitivty, menu);
		return true;
	}

}
