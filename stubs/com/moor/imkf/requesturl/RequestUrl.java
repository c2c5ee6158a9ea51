package com.moor.imkf.requesturl;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the chat
 * server's base addresses, settings that default to this machine.
 */
public class RequestUrl {
    public static final String ALIYUN_REQUEST = System.getProperty("imkf.aliyun.url", "http://localhost:8088/aliyun/");
    public static final String Tencent_REQUEST = System.getProperty("imkf.tencent.url", "http://localhost:8088/tencent/");

    private static String requestBasic = Tencent_REQUEST;

    public static void setRequestBasic(String url) {
        requestBasic = url;
    }

    public static String getRequestBasic() {
        return requestBasic;
    }
}
