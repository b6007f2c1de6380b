/*
 * Shows one consulting article in a WebView. onCreate reads the "bankId" int extra and passes it
 * to getDetail, which fetches the item through FMAPIConsulting and loads the URL of the first
 * model in the returned list.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIConsulting;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMConsultingModel;
import com.draronor.model.FMHttpBaseData;

import fm.com.R;

import java.util.ArrayList;

public class FMFConsuDetailAcitivty extends FMBaseActivity {

	private FMAPIConsulting apiConsulting = new FMAPIConsulting();
	private FMConsultingModel mModel = null;
	private WebView mWebView = null;
	private TextView mTitleTextView = null;
	private TextView mTimeTextView = null;
	private TextView mDanWeiTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmfconsudetail, true);
		setTitle("资讯详情");
		mWebView = (WebView) findViewById(R.id.webview_licaizixun);
		// -1 is the fallback when the extra is absent, and getDetail treats it as invalid input
		// before any request is made.
		int bankID = getIntent().getIntExtra("bankId", -1);
		getDetail(bankID);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmfconsu_detail_acitivty, menu);
		return true;
	}

	private void getDetail(final int bankId) {
		if (bankId == -1) {
			Toast.makeText(FMFConsuDetailAcitivty.this, "无效数据", Toast.LENGTH_SHORT).show();
		} else {
			// Set before the request so the API shows its dialog for this call; the id is sent as
			// a decimal string, with an empty second argument.
			apiConsulting.isShowDialog = true;
			apiConsulting.getDetail(bankId + "", "", this, new FMAjaxCallback() {

				@Override
				public void callback(String description, FMHttpBaseData data, AjaxStatus status) {
					if (data == null) {
						Toast.makeText(FMFConsuDetailAcitivty.this, description, Toast.LENGTH_SHORT).show();
					} else {
						// data.object is expected to hold a list of models; a null or empty list
						// leaves the WebView blank with no message, and only the first entry is
						// used.
						ArrayList<FMConsultingModel> models = (ArrayList<FMConsultingModel>) data.object;
						if (models != null && models.size() > 0) {
							mModel = models.get(0);
							mWebView.loadUrl(mModel.getUrl());
						}
					}
				}
			});
		}
	}

}
