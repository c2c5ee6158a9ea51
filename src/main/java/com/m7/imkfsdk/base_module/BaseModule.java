/*
 * Connects script-side module calls to the chat SDK and reports each outcome to a JSCallback as a
 * success or error JSON object built by CallBackBean. initSdk picks a request base, then
 * initializes the SDK on a background thread. On success it registers a broadcast receiver for the
 * new-message action and requests the peer list. The text, image and card senders build
 * FromToMessage objects and pass them to sendSingleMessage. The msgReceiver field is shared by
 * registerReceiver and unregisterReceiver, and each broadcast it receives calls the subclass hook
 * receiverHasNewMsg. isNoSend checks network and connection state and reports the reason a send
 * should not go ahead.
 */
package com.m7.imkfsdk.base_module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.m7.imkfsdk.bean.BaseMessageBean;
import com.m7.imkfsdk.bean.CallBackBean;
import com.moor.imkf.IMChat;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.IMMessage;
import com.moor.imkf.db.dao.MessageDao;
import com.moor.imkf.http.HttpManager;
import com.moor.imkf.listener.ChatListener;
import com.moor.imkf.listener.GetPeersListener;
import com.moor.imkf.listener.HttpResponseListener;
import com.moor.imkf.listener.InitListener;
import com.moor.imkf.listener.OnSessionBeginListener;
import com.moor.imkf.model.construct.JsonBuild;
import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.model.parser.HttpParser;
import com.moor.imkf.requesturl.RequestUrl;
import com.moor.imkf.service.TcpManager;
import com.moor.imkf.utils.LogUtils;
import com.moor.imkf.utils.MoorUtils;
import com.moor.imkf.utils.NullUtil;
import com.moor.imkf.websocket.WebSocketHandler;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A subclass must implement receiverHasNewMsg, which is the only reaction to a new-message
 * broadcast. The other methods are protected helpers for the subclass's exposed module methods.
 */
public abstract class BaseModule extends WXModule {

    /**
     * Holds the receiver from the last registerReceiver call. It is set back to null only after
     * unregisterReceiver succeeds, so registerReceiver can drop an earlier registration before
     * making a new one.
     */
    private MsgReceiver msgReceiver;

    /**
     * Returns at once; the outcome reaches callback later, from the SDK's init listener. The
     * action string passed to init matches the IntentFilter in registerReceiver.
     */
    protected void initSdk(String accessId, String userName, String userId, String serveType, final JSCallback callback) {
        //初始化工具包
        MoorUtils.init(WXEnvironment.getApplication());
        // Only the exact string "0" picks the first base; null, empty or any other value such as
        // "1" picks the second.
        if (serveType != null && !TextUtils.isEmpty(serveType) && serveType.equals("0")) {
            //切到阿里云地址
            RequestUrl.setRequestBasic(RequestUrl.ALIYUN_REQUEST);
        } else {
            //切换到线上环境
            RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST);
        }
        // The listener is set inside the thread before init is called, so it is in place when init
        // reports back.
        new Thread() {
            @Override
            public void run() {
                //判断用户是否注册成功
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        printLog("sdk初始化成功");
                        if(callback!=null){
                            callback.invoke(CallBackBean.createSuccessBaseJSONObject("注册成功"));
                        }
                        // Both calls pass a null callback, so nothing more reaches the script from
                        // here. The peer list fetched now is only written to the log.
                        registerReceiver(null);
                        requestPeers(null);
                    }
                    @Override
                    public void onInitFailed() {
                        printLog("sdk初始化失败, 请填写正确的accessid");
                        if (callback != null) {
                            callback.invoke(CallBackBean.createErrorBaseJSONObject("注册的accessId不存在或者错误"));
                        }
                        // On failure any receiver from an earlier successful init is removed, so
                        // broadcasts no longer reach receiverHasNewMsg.
                        unregisterReceiver(null);
                    }
                });
                //用户信息初始化
                if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                    // If the Weex context is not an Activity, init is skipped and the callback
                    // passed to initSdk is never invoked from this method.
                    IMChatManager.getInstance().init(mWXSDKInstance.getContext(), "com.m7.imkf.KEFU_NEW_MSG", accessId, userName, userId);
                }
            }
        }.start();
    }

    //获取技能组列表，结果通过callback返回
    protected void requestPeers(final JSCallback callback) {
        //发送获取技能组的请求
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                String info = JSON.toJSONString(peers);
                printLog("获取技能组成功===>内容==>"+info);
                // A successful request still counts as an error for the script when the list is
                // null or empty. A list of, for example, two peers is returned under the "data"
                // key.
                if (peers != null && peers.size() > 0) {
                    if (callback != null) {
                        JSONObject callBackBean = CallBackBean.createSuccessBaseJSONObject("获取部门客服列表成功");
                        callBackBean.put("data", peers);
                        callback.invoke(callBackBean);
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(CallBackBean.createErrorBaseJSONObject("获取部门客服列表成功，但是没有客服可用"));
                    }
                }
            }
            @Override
            public void onFailed() {
                printLog("获取技能组失败");
                if (callback != null) {
                    callback.invoke(CallBackBean.createErrorBaseJSONObject("获取部门客服列表失败"));
                }
            }
        });
    }
    protected void beginSessionSDK(String peerId, final JSCallback callback) {
        // The callback gets exactly one success or error object from the session listener.
        IMChatManager.getInstance().beginSession(peerId, new OnSessionBeginListener() {
            @Override
            public void onSuccess() {
                printLog("开启会话成功");
                if (callback != null) {
                    callback.invoke(CallBackBean.createSuccessBaseJSONObject("开启会话成功"));
                }
            }
            @Override
            public void onFailed() {
                printLog("开启会话失败");
                if (callback!=null){
                    callback.invoke(CallBackBean.createErrorBaseJSONObject("开启会话失败"));
                }
            }
        });
    }
    protected void sendTextMsg(String msg,final JSCallback callback){
        // Text and image messages share sendSingleMessage, so their callbacks get the same success
        // and error texts.
        FromToMessage message = IMMessage.createTxtMessage(msg);
        sendSingleMessage(message,callback);
    }
    protected void sendLocalPictureMessage(String imgPath,final JSCallback callback){
        FromToMessage message = IMMessage.createImageMessage(imgPath);
        sendSingleMessage(message,callback);
    }
    /**
     * Each of the five fields is URL-encoded as UTF-8; for example "a b&c" becomes "a+b%26c". A
     * null argument makes URLEncoder throw, which is caught here, so the method then returns null
     * instead of a card.
     */
    private CardInfo createCardInfo(String icon ,String title ,String name ,String concent ,String url){
        CardInfo cardInfo = null;
        try {
             cardInfo = new CardInfo(URLEncoder.encode(icon,"utf-8"),
                    URLEncoder.encode(title,"utf-8"),
                    URLEncoder.encode(name,"utf-8"),
                    URLEncoder.encode(concent,"utf-8"),
                    URLEncoder.encode(url,"utf-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return cardInfo;
    }
    protected void handleCardInfo(String icon ,String title ,String name,String concent,String url, JSCallback callback){
        CardInfo cardInfo = createCardInfo(icon, title, name,concent,url);
        // The message built here only carries the card JSON. sendCardMsg copies just cardInfo from
        // it into a fresh message typed "cardInfo", so the "card" type and timestamp set here are
        // not sent.
        FromToMessage fromToMessage = null;
        if (cardInfo != null) {
            fromToMessage = new FromToMessage();
            fromToMessage.msgType = "card";
            fromToMessage.cardInfo = JsonBuild.getCardInfo(cardInfo);
            fromToMessage.userType = "0";
            fromToMessage.when = System.currentTimeMillis();
            printLog("cardinfo==" + JsonBuild.getCardInfo(cardInfo));
            sendCardMsg(fromToMessage, "cardInfo", callback);
        } else {
            // A null card, for example from a null title, is reported as an error without anything
            // being sent.
            if (callback != null) {
                callback.invoke(CallBackBean.createErrorBaseJSONObject("发送失败,创建CardInfo对象为空"));
            }
        }
    }
    public void sendCardMsg(FromToMessage fromToMessage,String type,final JSCallback callback){
        // Session id and sender id are read from IMChat when this is called, so the card goes to
        // whatever session is current at that moment.
        FromToMessage cardMessage = new FromToMessage();
        cardMessage.userType = "0";
        cardMessage.message = "";
        cardMessage.msgType = type;
        cardMessage.when = System.currentTimeMillis();
        cardMessage.sessionId = IMChat.getInstance().getSessionId();
        cardMessage.tonotify = IMChat.getInstance().get_id();
        cardMessage.type = "User";
        cardMessage.from = IMChat.getInstance().get_id();
        // Only non-null card payloads are copied, so a message with just newCardInfo keeps
        // cardInfo null.
        if (fromToMessage.cardInfo != null) {
            cardMessage.cardInfo = fromToMessage.cardInfo;
        }
        if (fromToMessage.newCardInfo != null) {
            cardMessage.newCardInfo = fromToMessage.newCardInfo;
        }
        sendSingleMessage(cardMessage,callback);
    }

    public void getChatMessage(int page , JSCallback callback){
        // The page number goes straight to the SDK's stored-message query. Each result is mapped
        // to a BaseMessageBean whose string fields are passed through NullUtil.checkNull.
        List<FromToMessage> messageList = IMChatManager.getInstance().getMessages(page);
        List<BaseMessageBean> chatMessages = new ArrayList<>();
        if(messageList!=null&&messageList.size()>0) {
            for (FromToMessage  message : messageList) {
                BaseMessageBean chatMessage = new BaseMessageBean();
                chatMessage.setId(NullUtil.checkNull(message._id));
                chatMessage.setDevice("");
                chatMessage.setMessage(NullUtil.checkNull(message.message));
                chatMessage.setMessageType(NullUtil.checkNull(message.msgType));
                chatMessage.setPlatform("");
                chatMessage.setSessionId(NullUtil.checkNull(message.sessionId));
                chatMessage.setAccessid(NullUtil.checkNull(message.accessId));
                // The long timestamp is turned into its decimal text, so when = 1234 gives "1234".
                chatMessage.setCreateTime(NullUtil.checkNull(message.when + ""));
                chatMessage.setFromType(NullUtil.checkNull(message.userType));
                chatMessage.setStatus(NullUtil.checkNull(message.sendState));
                chatMessage.setAgentExten(NullUtil.checkNull(message.exten));
                chatMessage.setAgentName(NullUtil.checkNull(message.displayName));
                chatMessage.setAgentIcon(NullUtil.checkNull(message.im_icon));
                // Card fields are filled only for the "cardInfo" type, the type sendCardMsg gives
                // to cards sent through handleCardInfo. The stored card JSON is parsed at index 0.
                if (message.msgType.equals("cardInfo")) {
                    CardInfo cardInfo = HttpParser.getCardInfo(message.cardInfo, 0);
                    if (cardInfo != null) {
                        chatMessage.setCardImage(NullUtil.checkNull(cardInfo.icon));
                        chatMessage.setCardHeader(NullUtil.checkNull(cardInfo.title));
                        chatMessage.setCardSubhead(NullUtil.checkNull(cardInfo.name));
                        chatMessage.setCardPrice(NullUtil.checkNull(cardInfo.concent));
                        chatMessage.setCardUrl(NullUtil.checkNull(cardInfo.url));
                    }
                }
                chatMessage.setUserId(NullUtil.checkNull(message.userId));
                chatMessages.add(chatMessage);
            }
        }
        // The callback gets the list itself, not a CallBackBean object; it is empty when the SDK
        // returns null or no messages.
        callback.invoke(chatMessages);
    }

    /*
    * 处理用户的注销
    * */
    protected void handleLogOutOrBackPressed(){
        // Both flags are turned off before quitting the SDK. After that, stored messages of both
        // card kinds are deleted from the message table.
        IMChat.getInstance().setLianXiangOn(false);
        IMChat.getInstance().setBotsatisfaOn(false);
        IMChatManager.getInstance().quitSDk();
        MessageDao.getInstance().delecteCardMsgs();
        MessageDao.getInstance().delecteNewCardMsgs();
    }

    //消费坐席发送来的消息
    private void sdkDealImMsg(){
        // Sends a fixed list of two message ids. Success is only logged and failure is ignored, so
        // callers get no result.
        List<String> list = new ArrayList<>();
        list.add("aaff4ff0-3147-11eb-8df8-57099f273b31");
        list.add("4406afa0-3147-11eb-bbe5-15341d0f5cc1");
        HttpManager.sdkDealImMsg(list, new HttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                printLog("消费坐席发送来的消息返回值"+result);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    //初始化未读消息的工具包，用于后续计算未读消息
    private void initForUnread(){
        // Must run before getUnReadCount; with a non-Activity context nothing is initialized.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            MoorUtils.initForUnread(mWXSDKInstance.getContext());
        }
    }
    //从服务器获取未读消息数
    private void getUnReadCount(final JSCallback callback){
        if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity){
            //判断未读消息工具包是否初始化
            if(MoorUtils.isInitForUnread(mWXSDKInstance.getContext())){
                IMChatManager.getInstance().getMsgUnReadCountFromService(new IMChatManager.HttpUnReadListen() {
                    @Override
                    public void getUnRead(int msgCount) {
                        if(callback!=null){
                            JSONObject data = new JSONObject();
                            // The count is embedded in text under the "code" key instead of being
                            // a separate numeric field.
                            data.put("code","success我是张三未读消息为" + msgCount);
                            callback.invoke(data);
                        }
                    }
                });
            }else{
                printLog("还没初始化");
            }
        }else{
            printLog("mWXSDKInstance为空或者mWXSDKInstance.getContext()为空");
        }
    }

    //重置未读条数
    private void resetMsgUnReadCount(){
        IMChatManager.getInstance().resetMsgUnReadCount();
    }
    /**
     * Reports success only when the Weex context is an Activity, because only then is the receiver
     * actually registered.
     */
    protected void registerReceiver(final JSCallback callback){
        printLog("BaseModule开始注册广播");
        IntentFilter filter = new IntentFilter("com.m7.imkf.KEFU_NEW_MSG");
        // Unregistering first means repeated calls, such as a second successful init, leave at
        // most one registration of this module's receiver.
        unregisterReceiver(null);
        // A new receiver object is created even when it cannot be registered below.
        msgReceiver = new MsgReceiver();
        if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            printLog("BaseModule注册广播");
            mWXSDKInstance.getContext().registerReceiver(msgReceiver, filter);
            if (callback != null) {
                callback.invoke(CallBackBean.createSuccessBaseJSONObject("注册receiverHasNewMsg成功"));
            }
        }else {
            if (callback != null) {
                callback.invoke(CallBackBean.createErrorBaseJSONObject("注册receiverHasNewMsg失败"));
            }
        }
    }
    /**
     * Success is reported whenever the context is an Activity, including when no receiver was
     * registered. An exception from unregistering is only logged and leaves msgReceiver set.
     */
    protected void unregisterReceiver(final JSCallback callback){
        printLog("BaseModule开始注销广播");
        if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            printLog("BaseModule注销广播");
            if (msgReceiver != null) {
                try {
                    mWXSDKInstance.getContext().unregisterReceiver(msgReceiver);
                    msgReceiver = null;
                }catch (Exception e){
                    printLog("BaseModule注销广播发生异常");
                }
            }
            if (callback != null) {
                callback.invoke(CallBackBean.createSuccessBaseJSONObject("注销receiverHasNewMsg成功"));
            }
        }else {
            if (callback != null) {
                callback.invoke(CallBackBean.createErrorBaseJSONObject("注销receiverHasNewMsg失败"));
            }
        }
    }
    /**
     * Called from MsgReceiver.onReceive. For a receiver registered without a Handler, that runs on
     * the main thread.
     */
    abstract protected void receiverHasNewMsg();
    /**
     * A non-static inner class, so each receiver calls the hook on the module instance that
     * created it.
     */
    class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            printLog("BaseModule接收到广播");
            receiverHasNewMsg();
        }
    }
   //send message
    protected void sendSingleMessage(FromToMessage fromToMessage,final JSCallback callback){
        // The callback gets one success or failure object. Progress updates are only logged.
        IMChat.getInstance().sendMessage(fromToMessage, new ChatListener() {

            @Override
            public void onSuccess() {
                printLog("发送成功");
                if (callback!=null){
                    callback.invoke(CallBackBean.createSuccessBaseJSONObject("发送消息成功"));
                }
            }
            @Override
            public void onFailed() {
                printLog("发送失败");
                if (callback!=null){
                    callback.invoke(CallBackBean.createErrorBaseJSONObject("发送消息失败"));
                }
            }
            @Override
            public void onProgress(int progress) {
                printLog("发送进度"+progress);
            }
        });
    }
    protected void reSendSingleMessage(FromToMessage fromToMessage,final JSCallback callback){
        // Uses the same success and failure texts as sendSingleMessage, so the script cannot tell
        // a resend result from a first send.
        IMChat.getInstance().reSendMessage(fromToMessage, new ChatListener() {
            @Override
            public void onSuccess() {
                printLog("重新发送成功");
                if (callback!=null){
                    callback.invoke(CallBackBean.createSuccessBaseJSONObject("发送消息成功"));
                }
            }
            @Override
            public void onFailed() {
                printLog("重新发送失败");
                if (callback!=null){
                    callback.invoke(CallBackBean.createErrorBaseJSONObject("发送消息失败"));
                }
            }
            @Override
            public void onProgress(int progress) {
                printLog("重新发送进度"+progress);
            }
        });
    }
    /**
     * Passes the event name and map unchanged to the instance's global event callback.
     */
    protected void callUniAppMethod(String event,Map<String ,Object> map){
        //发送数据给uniapp
        mUniSDKInstance.fireGlobalEventCallback(event,map);
    }

    protected void printLog(String msg){
        // A null message is logged as an empty string. Every message goes out at error level under
        // the tag "ATU".
        if(msg == null){
            msg = "";
        }
        Log.e("ATU",msg);
    }
    protected boolean isEmpty(String str){
        // Returns the negation of NullUtil.checkNULL, so it is true exactly when that check fails.
        return !NullUtil.checkNULL(str);
    }

    /**
     * Returns true only when the string is empty and a callback exists, after reporting errorMsg.
     * With a null callback it returns false even for an empty string, so the caller carries on.
     */
    protected boolean isContentEmptyReturnMethod(String str,final JSCallback callback,String errorMsg){
        if(isEmpty(str) && callback!=null){
            callback.invoke(CallBackBean.createErrorBaseJSONObject(NullUtil.checkNull(errorMsg)));
            return true;
        }
        return false;
    }

    /**
     * A true result means do not send, and in most cases the reason has already been given to
     * callback. Checks run in order: network, the running service for the active transport, the
     * transport's connection state, then the session-closed flag.
     */
    protected boolean isNoSend(final JSCallback callback) {
        try {
            if (IMChatManager.getInstance().getAppContext() == null) {
                // Falls back to the Weex application context so the checks below always have a
                // context to query.
                IMChatManager.getInstance().setAppContext(WXEnvironment.getApplication());
            }
            if (!MoorUtils.isNetWorkConnected(IMChatManager.getInstance().getAppContext())) {
                callback.invoke(CallBackBean.createErrorBaseJSONObject(NullUtil.checkNull("插件：手机没有打开网络！！")));
                return true;
            } else if (IMChatManager.USE_TCP) {
                if (!isServiceRunning(IMChatManager.getInstance().getAppContext(), "com.moor.imkf.service.IMService") && callback != null) {
                    callback.invoke(CallBackBean.createErrorDisConnectBaseJSONObject(NullUtil.checkNull("插件：检测到TCP服务断开！！")));
                    return true;
                }
                if (MoorUtils.isNetWorkConnected(IMChatManager.getInstance().getAppContext())) {
                    if (!TcpManager.TcpStatus.LOGINED.equals(TcpManager.getInstance(IMChatManager.getInstance().getAppContext()).getTcpStatus())) {
                        LogUtils.aTag("第五个地方break");
                        // A TCP link found not in the LOGINED state is marked NONET before the
                        // error is reported.
                        TcpManager.getInstance(IMChatManager.getInstance().getAppContext()).setTcpStatus(TcpManager.TcpStatus.NONET);
                        if (callback != null) {
                            callback.invoke(CallBackBean.createErrorDisConnectBaseJSONObject(NullUtil.checkNull("插件：检测到您TCP网络异常啦~")));
                            return true;
                        }
                    }
                }
            } else {
                if (!isServiceRunning(IMChatManager.getInstance().getAppContext(), "com.moor.imkf.websocket.SocketService") && callback != null) {
                    callback.invoke(CallBackBean.createErrorDisConnectBaseJSONObject(NullUtil.checkNull("插件：检测到WebSocket服务断开！！")));
                    return true;
                }
                if (MoorUtils.isNetWorkConnected(IMChatManager.getInstance().getAppContext())) {
                    if (!WebSocketHandler.getDefault().isConnect()) {
                        LogUtils.aTag("第五个地方break");
                        if (callback != null) {
                            callback.invoke(CallBackBean.createErrorDisConnectBaseJSONObject(NullUtil.checkNull("插件：检测到您WebSocket网络异常啦~")));
                            return true;
                        }
                    }
                }
            }
            // Reached only when every earlier check has passed. It refuses sending while the SDK
            // reports that the session ended during reconnect.
            if (IMChatManager.getInstance().isFinishWhenReConnect && callback != null) {
                callback.invoke(CallBackBean.createErrorDisConnectBaseJSONObject(NullUtil.checkNull("插件：当前会话已经关闭,是否重新开启会话")));
                return true;
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(CallBackBean.createErrorBaseJSONObject(NullUtil.checkNull("插件：检测是否可以发送出现异常" + e.toString())));
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * Compares each running service's class name exactly with serviceName and returns true at the
     * first match. An empty name or an empty service list is only logged, and then false is
     * returned.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            LogUtils.aTag("runService", "服务名字是空的");
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) {
            LogUtils.aTag("runService", "服务数是0");
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                LogUtils.aTag("runService", "服务还活着true");
                return true;
            }
        }
        return false;
    }
}
