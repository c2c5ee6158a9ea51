/*
 * Declares no members, so every behaviour comes from the inherited share-callback activity.
 */
package com.bb.weiketao.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
	
}
