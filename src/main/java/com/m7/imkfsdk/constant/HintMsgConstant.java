package com.m7.imkfsdk.constant;

/**
 * Fixed Chinese hint texts grouped by step: registration and agent list, opening a session, and
 * sending a message. CODE_PEERS_EMPTY reports a successful fetch with no agent available.
 */
public class HintMsgConstant {

    // -------------注册以及获取注册信息----------------
    /**
     * 注册成功
     */
    public static final String CODE_LOGIN_SUCCESS = "注册成功";
    /**
     * 注册的用户名不能为空
     */
    public static final String CODE_LOGIN_ERROR_EmptyUsername = "注册的用户名不能为空";
    /**
     * 注册的accessId不能为空
     */
    public static final String CODE_LOGIN_ERROR_EmptyAccessId = "注册的accessId不能为空";
    /**
     * 注册的服务器类型为空
     */
    public static final String CODE_LOGIN_ERROR_EmptyServerType = "注册的服务器类型为空";
    /**
     * 注册的accessId不存在或者错误
     */
    public static final String CODE_LOGIN_ERROR_AccessIdError = "注册的accessId不存在或者错误";
    /**
     * 注册的用户id不能为空
     */
    public static final String CODE_LOGIN_ERROR_EmptyUserId = "注册的用户id不能为空";
    /**
     * 客服列表为空
     */
    public static final String CODE_PEERS_EMPTY = "获取部门客服列表成功，但是没有客服可用";
    /**
     * 获取客服列表失败
     */
    public static final String CODE_PEERS_ERROR = "获取部门客服列表失败";
    /**
     * 客服列表获取成功
     */
    public static final String CODE_PEERS_SUCCESS = "获取部门客服列表成功";

    // -------------开启新的会话----------------
    /**
     * 新的会话建立成功
     */
    public static final String CODE_NEWCHAT_SUCCESS = "开启会话成功";
    /**
     * 新的会话建立失败
     */
    public static final String CODE_NEWCHAT_FAILURE = "开启会话失败";
    /**
     * 新会话异常， PeerId为空
     */
    public static final String CODE_NEWCHAT_EmptyPeerId = "开启会话的PeerId不能为空";

    // -------------发送消息----------------
    /**
     * 发送消息成功
     */
    public static final String CODE_SEND_SUCCESS = "发送消息成功";
    /**
     * 发送消息失败
     */
    public static final String CODE_SEND_FAILURE = "发送消息失败";


}
