/*
 * Declares no members, so every behaviour comes from the inherited payment-callback activity.
 */
package com.bb.weiketao.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
	
}
