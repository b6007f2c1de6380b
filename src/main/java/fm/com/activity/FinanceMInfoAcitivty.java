/*
 * Shows the detail screen for one bank finance product, lets a logged-in user add it to
 * favourites, and starts a reservation for it. onCreate binds the views and reads the "bankid"
 * extra, then getBFinanceDetailInfo requests the details. The detail callback stores the result in
 * mModel, and getDetailInfoCallback fills the views and wires the three text buttons. mModel is
 * the shared state: the favourite button and the reservation button both need it to be non-null
 * and the login flag to be set. A reservation first asks the server whether this user already
 * reserved the product, and only then opens FMSubscribeActy.
 */
package fm.com.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBankFinance;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBankFinaceModel;
import com.draronor.model.FMHttpBaseData;
import com.draronor.httpbase.FMURL;

import fm.com.R;
import fm.com.utile.FMConstants;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) public class FinanceMInfoAcitivty extends FMBaseActivity {

	// One instance serves both the detail request and the favourite request; its isShowDialog flag
	// is set before the detail request only.
	private FMAPIBankFinance apiBankFinance = new FMAPIBankFinance();
	// Stays null until the detail callback delivers a model, so the favourite and reservation
	// handlers check it before use.
	private FMBankFinaceModel mModel = null;

	// 银行Logo
	private ImageView mLogoView = null;
	// 理财名称
	private TextView mNameTextView = null;
	// 发售日期
	private TextView mFSDateTextView = null;
	// 发售截止日期
	private TextView mFEDaTextView = null;
	// 申赎开始日期
	private TextView mSSDateTextView = null;
	// 申赎截止日期
	private TextView mSEDateTextView = null;
	// 预期收益
	private TextView mMyearTextView = null;
	// 投资期限
	private TextView mDateTextView = null;
	// 投资金额
	private TextView mMoneyTextView = null;
	// 投资区域
	private TextView mAreaTextView = null;
	// 风险度
	private TextView mFengXianDuTextView = null;
	// 风险类型
	private TextView mFengXianLeiXingTextView = null;
	// 产品代码
	private TextView mBCodeTextView = null;

	// 收益说明
	private Button syButton = null;
	// 补充说明
	private Button bcButton = null;
	// 产品说明
	private Button cpButton = null;
	
	// 预约按钮
	private Button mSubscribeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financeminfo, true);
		this.setTitle("银行理财");

		this.mSubscribeButton =  (Button) this.findViewById(R.id.btn_finanm_info_subscribe);
		// This listener is attached before any data arrives, so its handler must cope with mModel
		// still being null.
		this.mSubscribeButton.setOnClickListener(new SubscribeInfoClick());
		
		this.mLogoView = (ImageView) this
				.findViewById(R.id.image_bkdetailinfo_logo);
		this.mNameTextView = (TextView) this
				.findViewById(R.id.txt_bfdetailinfo_name);
		this.mFSDateTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailifno_fsdate);
		this.mFEDaTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailifno_fedate);
		this.mMyearTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_myear);
		this.mDateTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_date);
		this.mMoneyTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailifno_money);
		this.mAreaTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_area);
		this.mSSDateTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_ssdate);
		this.mSEDateTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_sedate);
		this.mBCodeTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_bcode);
		this.mFengXianLeiXingTextView = (TextView) this
				.findViewById(R.id.txt_licaichanp_fengxianleixing);
		this.mFengXianDuTextView = (TextView) this
				.findViewById(R.id.txt_bkdetailinfo_fengxiandu);
		this.syButton = (Button) this.findViewById(R.id.btn_sshuoming);
		this.bcButton = (Button) this.findViewById(R.id.btn_bshuoming);
		this.cpButton = (Button) this.findViewById(R.id.btn_cshuoming);

		this.getButtonRight().setText("收藏");
		// -1 is the default when the extra is missing, and getBFinanceDetailInfo treats it as "no
		// data": it shows a toast and sends no request.
		int id = this.getIntent().getIntExtra("bankid", -1);
		this.getBFinanceDetailInfo(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.finance_minfo_acitivty, menu);
		return true;
	}

	void getBFinanceDetailInfo(int bankid) {
		// Any other id, including 0 or a negative other than -1, is sent to the server as is.
		if (bankid == -1) {
			Toast.makeText(this, "请求的数据不存在", Toast.LENGTH_SHORT).show();
		} else {
			this.apiBankFinance.isShowDialog = true;
			this.apiBankFinance.getDetailInfo(bankid, this,
					new FMAjaxCallback() {
						@Override
						public void callback(String url, FMHttpBaseData object,
								AjaxStatus status) {
							mModel = (FMBankFinaceModel) object;
							// A null result shows the request URL in the toast and leaves the
							// views empty and the three text buttons without listeners.
							if (mModel == null) {
								Toast.makeText(FinanceMInfoAcitivty.this, url, Toast.LENGTH_SHORT).show();
							} else {
								getDetailInfoCallback();
							}
						}
					});
		}
	}

	// Runs only from the detail callback with mModel non-null. The logo path from the model is
	// appended to a fixed host. Units are added as text, so getMoney 5 shows "5万", getMyear 4.5
	// shows "4.5%" and getDate 90 shows "90天". The text buttons get their listeners only here, so
	// they do nothing until the details have loaded.
	void getDetailInfoCallback() {
		FMAQuery.getAQuery().getImage(
				"http://www.finance-host.example/" + this.mModel.getImageurl(),
				mLogoView, this);
		this.mNameTextView.setText(mModel.getTitle());
		this.mFSDateTextView.setText(mModel.getFtime());
		this.mFEDaTextView.setText(mModel.getFetime());
		this.mMoneyTextView.setText(mModel.getMoney() + "万");
		this.mMyearTextView.setText(mModel.getMyear() + "%");
		this.mAreaTextView.setText(mModel.getArea());
		this.mSSDateTextView.setText(mModel.getStime());
		this.mSEDateTextView.setText(mModel.getSetime());
		this.mBCodeTextView.setText(mModel.getBcode());
		this.mFengXianLeiXingTextView.setText(mModel.getRtype());
		this.mFengXianDuTextView.setText(mModel.getRisk());
		this.mDateTextView.setText(mModel.getDate() + "天");
		this.syButton.setOnClickListener(new ButtonClick(mModel.getSshuoming(),
				"收益说明"));
		this.bcButton.setOnClickListener(new ButtonClick(mModel.getBshuoming(),
				"补充说明"));
		this.cpButton.setOnClickListener(new ButtonClick(mModel.getCshuoming(),
				"产品说明"));
	}

	// Sends the login user id and the product id, turned into a string. A result object of "0"
	// counts as newly saved; any other value is reported as already saved; a null response shows
	// nothing.
	@Override
	public void rightButtonOnClick() {
		// 请求收藏接口
		if (FMConstants.FM_ISLOGIN) {
			if (this.mModel == null) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			} else {
				this.apiBankFinance.collect(FMConstants.FM_LOGIN_USERID,
						mModel.getId() + "", this, new FMAjaxCallback() {
							@Override
							public void callback(String url,
									FMHttpBaseData object, AjaxStatus status) {
								if (object != null) {
									if (object.object.toString().equals("0")) {
										Toast.makeText(FinanceMInfoAcitivty.this,
												"收藏成功", Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(FinanceMInfoAcitivty.this,
												"已收藏", Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
			}
		} else {
			Toast.makeText(FinanceMInfoAcitivty.this, "请先登录", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 文字说明点击
	 * 
	 */
	class ButtonClick implements View.OnClickListener {
		/**
		 * The page text and its title are fixed when the listener is built and are passed to
		 * FMTextViewActivity as the "text" and "title" extras.
		 */
		private String textString;
		private String titleString;

		public ButtonClick(String text, String title) {
			textString = text;
			titleString = title;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.putExtra("title", titleString);
			intent.putExtra("text", textString);
			intent.setClass(FinanceMInfoAcitivty.this, FMTextViewActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 预约点击
	 */
	class SubscribeInfoClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Without login the user is sent to FMLoginActivity, and no reservation check is made.
			if(FMConstants.FM_ISLOGIN){
				if (mModel == null) {
					Toast.makeText(FinanceMInfoAcitivty.this, "数据异常", Toast.LENGTH_SHORT).show();
					return;
				}
				// The check goes out as a GET with bankId set to the product id and key set to the
				// login user id, and the progress dialog stays up while it runs.
				AQuery aQuery = new AQuery(FinanceMInfoAcitivty.this);
				ProgressDialog pDialog = new ProgressDialog(FinanceMInfoAcitivty.this);
				// 查询是否已预约过此项目
				String url = FMURL.FMURL_SERVER_STRING + "/licai/interface/toyues.action?bankId=" + mModel.getId() + "&key=" + FMConstants.FM_LOGIN_USERID;
				pDialog.setMessage("正在获取数据...");
				aQuery.progress(pDialog).ajax(url, String.class, new AjaxCallback<String>(){

					@Override
					public void callback(String url, String result,	AjaxStatus status) {
						// A null result means the request failed. Only the exact body {"star":3}
						// counts as an earlier reservation; any other body opens FMSubscribeActy
						// with the model passed as the serializable "info" extra.
						if (result == null) {
							Toast.makeText(FinanceMInfoAcitivty.this, FMURL.FMREQUEST_SERVER_FAIL_STRING, Toast.LENGTH_SHORT).show();
						} else if("{\"star\":3}".equals(result)){
							Toast.makeText(FinanceMInfoAcitivty.this, "您已经预约过此项目，请勿重复预约！", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", mModel);
							intent.putExtras(bundle);//传递 bankFinaceModel 
							intent.setClass(FinanceMInfoAcitivty.this, FMSubscribeActy.class);
							startActivity(intent);
						}
					}});
			}else{
				Intent intent = new Intent();
				intent.setClass(FinanceMInfoAcitivty.this, FMLoginActivity.class);
				startActivity(intent);
			}
		}

	}
}
