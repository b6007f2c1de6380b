/*
 * Settings-style menu screen. initView wires six buttons and a switch to listeners that open the
 * consulting list, the VIP center, the contact screen or the about screen, start an update check,
 * or toggle push. The push state is a string stored in the inherited preferences sp under "push"
 * and mirrored in isPushString. setSwitchButton applies that state to JPush and to the switch
 * image, and PushListener cycles the state and saves it.
 */
package fm.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tutor.update.UpdateManager;

import fm.com.R;
import fm.com.utile.FMConstants;

public class FMMoreActivity extends FMBaseActivity {

	private Button mSwitchPushButton;
	private String isPushString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmmore, true);
		setTitle("更多");
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		getButton(R.id.btn_morefinanceconsulting).setOnClickListener(new FinanceconsultingListener());
		getButton(R.id.btn_morefinancevip).setOnClickListener(new VipListener());
		// The push row and the switch below both get a PushListener; they share isPushString, so
		// either one toggles the same state.
		getButton(R.id.btn_morepush).setOnClickListener(new PushListener());
		getButton(R.id.btn_moreconnactus).setOnClickListener(new ConnactUsListener());
		getButton(R.id.btn_morecheckupdate).setOnClickListener(new CheckUpdateListener());
		getButton(R.id.btn_moreaboutus).setOnClickListener(new AboutUsListener());
		mSwitchPushButton = getButton(R.id.switch_morepush);
		mSwitchPushButton.setOnClickListener(new PushListener());
		// An absent preference reads as "", which setSwitchButton treats as push enabled.
		isPushString = sp.getString("push", "");
		setSwitchButton(isPushString);

	}

	/**
	 * 根据id获取button
	 */
	private Button getButton(int buttonid) {
		return (Button) findViewById(buttonid);
	}

	/**
	 * 根据推送状态恢复或停止推送，并切换开关图片（""或"0"为开启，"1"为关闭）
	 */
	private void setSwitchButton(String flag) {
		// Values other than "", "0" and "1" change neither the push service nor the image.
		if (flag.equals("") || "0".equals(flag)) {
			JPushInterface.resumePush(getApplicationContext());
			mSwitchPushButton.setBackgroundResource(R.drawable.fmswitchon);
		}else if (flag.equals("1")) {
			JPushInterface.stopPush(getApplicationContext());
			mSwitchPushButton.setBackgroundResource(R.drawable.fmswitchoff);
		}
	}

	/**
	 * 添加金融资讯事件
	 * 
	 */
	class FinanceconsultingListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(FMMoreActivity.this, FMFConsultingAcitivty.class);
			startActivity(intent);
		}
	}

	/**
	 * 进入VIP中心事件
	 * 
	 */
	class VipListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The VIP center opens only when FMConstants.FM_ISLOGIN is set; otherwise a toast asks
			// the user to log in.
			if (FMConstants.FM_ISLOGIN) {
				Intent intent = new Intent();
				intent.setClass(FMMoreActivity.this, FMVIPCenterAct.class);
				startActivity(intent);
			}
			else
				Toast.makeText(FMMoreActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开启/关闭通知
	 * 
	 * 
	 */
	class PushListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The cycle runs like this: "" (never set, shown as on) becomes "1" (off), "1" becomes
			// "0" (on), and "0" becomes "1". The new value is applied before it is saved.
			if (isPushString.equals(""))
				isPushString = "1";
			else if (isPushString.equals("1"))
				isPushString = "0";
			else
				isPushString = "1";
			setSwitchButton(isPushString);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("push", isPushString);
			// commit writes the preference synchronously, so the choice survives a restart and is
			// read back in initView.
			edit.commit();
		}
	}

	/**
	 * 联系我们
	 * 
	 * 
	 */
	class ConnactUsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(FMMoreActivity.this, FMContactAct.class);
			startActivity(intent);
		}
	}

	/**
	 * 监测更新
	 * 
	 * 
	 */
	class CheckUpdateListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			UpdateManager.versionUpdate(FMMoreActivity.this);
		}
	}

	/**
	 * 关于我们
	 * 
	 * 
	 */
	class AboutUsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(FMMoreActivity.this, FMAboutUsAct.class);
			startActivity(intent);
		}
	}
}
