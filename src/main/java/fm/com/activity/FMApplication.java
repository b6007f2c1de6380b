/*
 * Starts the app process: it resets the shared login flag to false and starts JPush unless the
 * stored "push" preference holds something other than empty or "0".
 */
package fm.com.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import fm.com.utile.FMConstants;

public class FMApplication extends Application {
    private static final String TAG = "JPush";
    @Override
    public void onCreate() {
        SharedPreferences sp = getSharedPreferences("fmuserinfo", Context.MODE_PRIVATE);
        Log.d(TAG, "[ExampleApplication] onCreate");
           super.onCreate();
        FMConstants.FM_ISLOGIN=false;

        String isPushString=sp.getString("push", "");
        // A missing preference reads as "", so push is on by default; any other stored value, such
        // as "1", skips the init.
        if ("".equals(isPushString)||"0".equals(isPushString)) {
            JPushInterface.init(this);
        }

    }

}
