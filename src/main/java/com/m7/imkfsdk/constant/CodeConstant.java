package com.m7.imkfsdk.constant;

/**
 * 错误回调码
 *
 */
public class CodeConstant {

    // 全部请求成功的情况
    public static final int CODE_SUCCESS = 10100;
    // 全部请求错误的情况
    public static final int CODE_ERROR = 10101;
    // 连接断开的情况
    public static final int CODE_ERROR_DIS_CONNECT = 10102;

}
