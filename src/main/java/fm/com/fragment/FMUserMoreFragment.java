/*
 * Account menu shown after login. It reads the username, points and grade from the static
 * FMConstants fields once, when the view is created. Five buttons each start an activity. The
 * logout button asks for confirmation, clears the login flag and user id, and posts
 * "BOB_INTENT_NAME_LOGINOUT" with no payload so that listeners can switch screens.
 */
package fm.com.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bc.center.BroadcastObserverCenter;

import fm.com.R;
import fm.com.activity.FMUserCollectActivity;
import fm.com.activity.FMUserInfoActy;
import fm.com.activity.FMUserSubscribeActivity;
import fm.com.activity.FMUserUpdatePwdActy;
import fm.com.activity.FMVIPSeverAct;
import fm.com.utile.FMConstants;

public class FMUserMoreFragment extends Fragment {
    private Button mUserInfoButton;
    private Button mUserInfoButton2;
    private Button mUpdatePwdButton;
    private Button mCollectButton;
    private Button mSubscribeButton;
    private Button mServerButton;
    private Button mLoginOutButton;
    
    private EditText nicknameEditText;
    private EditText dengjiEditText;
    private EditText jifenEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usermore, null);
        mSubscribeButton = (Button) view.findViewById(R.id.btn_user_subscribe);
        mCollectButton = (Button) view.findViewById(R.id.btn_user_collect);
        mUpdatePwdButton = (Button) view.findViewById(R.id.btn_user_updatepwd);
        mUserInfoButton = (Button) view.findViewById(R.id.btn_usermore_userinfo);
        mServerButton = (Button) view.findViewById(R.id.btn_usermore_huiyuanfuqu);
        mLoginOutButton = (Button) view.findViewById(R.id.btn_usermore_loginout);
        
        nicknameEditText = (EditText) view.findViewById(R.id.txt_usermore_nickname);
        dengjiEditText = (EditText) view.findViewById(R.id.txt_usermore_dengji);
        jifenEditText = (EditText) view.findViewById(R.id.txt_usermore_jifen);
        
        // These texts are set only here, so a view created before a new login keeps the old values
        // until it is built again.
        nicknameEditText.setText(FMConstants.FM_LOGIN_USERNAME+"欢迎您回来");
        jifenEditText.setText("我的积分: " + FMConstants.FM_LOGIN_JIFEN);
        dengjiEditText.setText("等级: " + FMConstants.FM_LOGIN_DENGJI);
        
        // The button ids and target activities pair up one to one. Swapping a listener changes
        // which screen a button opens.
        mServerButton.setOnClickListener(new ServerClick());
        mCollectButton.setOnClickListener(new UserCollectClick());
        mSubscribeButton.setOnClickListener(new UserSubscribeClick());
        mUpdatePwdButton.setOnClickListener(new UserUpdatePwdClick());
        mUserInfoButton.setOnClickListener(new  UserInfoClick());
        mLoginOutButton.setOnClickListener(new  LoginOutClick());
        return view;
    }
    
    
    class ServerClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each click handler builds an explicit intent from getActivity(), so it needs the
            // fragment attached to its activity.
            Intent intent = new Intent();
            intent.setClass(getActivity(), FMVIPSeverAct.class);
            startActivity(intent);
        }
    }
    
    class UserCollectClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FMUserCollectActivity.class);
            startActivity(intent);
        }
    }
    
    class UserUpdatePwdClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FMUserUpdatePwdActy.class);
            startActivity(intent);
        }
    }

    class UserSubscribeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FMUserSubscribeActivity.class);
            startActivity(intent);
        }
    }
    
    class UserInfoClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FMUserInfoActy.class);
            startActivity(intent);
        }
    }
    
    class LoginOutClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Logout goes through a confirm/cancel dialog, so a single tap never logs the user
            // out.
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要退出吗？")
            .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Only the user id and the login flag are reset. The username, points, grade and
                  // stored password stay in FMConstants.
                  FMConstants.FM_LOGIN_USERID = "";
                  FMConstants.FM_ISLOGIN = false;
                  
                  // The broadcast has a null payload. Receivers react to the event name alone.
                  BroadcastObserverCenter.getCenter().postBroadcast("BOB_INTENT_NAME_LOGINOUT", null);
                }
            }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                
                // Cancel changes no state; the dialog closes on its own after any button press.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  
                }
            }).show();
        }
    }
}
