/*
 * Builds fastjson result objects with two keys, "code" and "msg". Each public factory chooses one
 * of three CodeConstant codes (success, general error or disconnect), passes the caller's text
 * through as msg, and returns a new object on every call.
 */
package com.m7.imkfsdk.bean;

import com.alibaba.fastjson.JSONObject;
import com.m7.imkfsdk.constant.CodeConstant;

public class CallBackBean {

    private static JSONObject createBaseJSONObject(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    public static JSONObject createSuccessBaseJSONObject(String msg) {
        return createBaseJSONObject(CodeConstant.CODE_SUCCESS, msg);
    }

    public static JSONObject createErrorBaseJSONObject(String msg) {
        return createBaseJSONObject(CodeConstant.CODE_ERROR, msg);
    }

    public static JSONObject createErrorDisConnectBaseJSONObject(String msg) {
        return createBaseJSONObject(CodeConstant.CODE_ERROR_DIS_CONNECT, msg);
    }


}
