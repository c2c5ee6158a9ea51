package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the host's WeChat share/login plug-in, which handles WeChat's result here: takes
 * the intent it was opened with and finishes.
 */
public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallback", "WeChat result: " + getIntent());
        finish();
    }
}
