package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the host's WeChat payment plug-in, which handles WeChat's pay result here: takes
 * the intent it was opened with and finishes.
 */
public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXPayCallback", "WeChat pay result: " + getIntent());
        finish();
    }
}
