/*
 * Shows a financial counselor's profile. onCreate binds the profile views, turns on the API's
 * dialog, reads the "bankid" int extra and passes it to getDetailInfo. That method rejects -1 with
 * a toast and otherwise requests the details through FMAPIBkCounselor. A null response shows the
 * returned description, while a non-null one is cast to FMBkCounselorModel and handed to
 * getDetailInfoCallback, which keeps it in mModel and fills the views.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBkCounselor;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBkCounselorModel;
import com.draronor.model.FMHttpBaseData;

import fm.com.R;

public class FMFinanCounselorAcitivty extends FMBaseActivity {

	private ImageView mLogoImageView;
	private TextView mNameTextView;
	private TextView mBianHaoTextView;
	private TextView mSuoShuJiGouTextView;
	private TextView mQuYuTextView;
	private TextView mCongYeJiGouTextView;
	private TextView mLianXiFangShiTextView;
	private TextView mFuWuDengjiTextView;
	private TextView mJianJieTextView;
	private TextView mJieShaoTextView;

	private FMAPIBkCounselor apiBkCounselor = new FMAPIBkCounselor();
	private FMBkCounselorModel mModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmfinancounselor, true);
		setTitle("理财顾问");
		// 控件初始化
		mLogoImageView = (ImageView) findViewById(R.id.imageview_guwen_logo);
		mNameTextView = (TextView) findViewById(R.id.txt_guwen_name);
		mBianHaoTextView = (TextView) findViewById(R.id.txt_guwen_bianhao);
		mSuoShuJiGouTextView = (TextView) findViewById(R.id.txt_guwen_suoshujigou);
		mQuYuTextView = (TextView) findViewById(R.id.txt_guwen_quyu);
		mCongYeJiGouTextView = (TextView) findViewById(R.id.txt_guwen_congyejigou);
		mLianXiFangShiTextView = (TextView) findViewById(R.id.txt_guwen_lianxifangshi);
		mFuWuDengjiTextView = (TextView) findViewById(R.id.txt_guwen_fuwudengji);
		mJianJieTextView = (TextView) findViewById(R.id.txt_guwen_gerenjianjie);
		mJieShaoTextView = (TextView) findViewById(R.id.txt_guwen_jianshao);
		apiBkCounselor.isShowDialog = true;
		// -1 stands for a missing extra and is rejected in getDetailInfo before any request is
		// made.
		int bankID = getIntent().getIntExtra("bankid", -1);
		getDetailInfo(bankID);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmfinan_counselor_acitivty, menu);
		return true;
	}

	/**
	 * 获取详情信息
	 */
	private void getDetailInfo(final int bankid) {
		if (bankid == -1) {
			Toast.makeText(FMFinanCounselorAcitivty.this, "数据错误", Toast.LENGTH_SHORT).show();
		} else {
			apiBkCounselor.getDetailInfo(bankid, FMFinanCounselorAcitivty.this, new FMAjaxCallback() {

				@Override
				public void callback(String description, FMHttpBaseData data, AjaxStatus status) {
					if (data == null) {
						Toast.makeText(FMFinanCounselorAcitivty.this, description, Toast.LENGTH_SHORT).show();
					} else {
						// Here the response object itself is the model, not a list inside
						// data.object as in the consulting detail request.
						FMBkCounselorModel model = (FMBkCounselorModel) data;
						getDetailInfoCallback(model);
					}
				}
			});

		}
	}

	/**
	 * Keeps the model in mModel, then fills each view from one getter; the name view shows
	 * getContent and the service-level view shows a metal name derived from a code.
	 */
	private void getDetailInfoCallback(FMBkCounselorModel model) {
		mModel = model;
		// The logo path from the model is appended to a fixed base address before the image is
		// loaded.
		FMAQuery.getAQuery().getImage("http://www.finance-portal.example/" + model.getImageurl(), mLogoImageView, this);
		mNameTextView.setText(model.getContent());
		mBianHaoTextView.setText(model.getPcode());
		mQuYuTextView.setText(model.getQuyu());
		mSuoShuJiGouTextView.setText(model.getJigou());
		// Appends the year unit, so a cytime of "5" is shown as "5年".
		mCongYeJiGouTextView.setText(model.getCytime() + "年");
		mLianXiFangShiTextView.setText(model.getTel());
		// Service-level codes: "0" shows copper, "1" shows silver, and any other value, null
		// included, falls through to gold.
		if ("0".equals(model.getFuwujibie()))
			mFuWuDengjiTextView.setText("铜");
		else if ("1".equals(model.getFuwujibie()))
			mFuWuDengjiTextView.setText("银");
		else
			mFuWuDengjiTextView.setText("金");
		mJianJieTextView.setText(model.getPjianjie());
		mJieShaoTextView.setText(model.getJinqi());
	}
}
