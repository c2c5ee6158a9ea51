/*
 * Exposes customer-service chat operations as methods that the script side can call on the UI
 * thread. It registers the SDK, opens a session with a peer, lists peers, loads history, and sends
 * text, goods cards or images. Each method checks its required fields with
 * isContentEmptyReturnMethod and stops at the first one that reports true. The send methods then
 * also check isNoSend before passing the values to the inherited helpers. The module reports new
 * messages back through a named event.
 */
package com.m7.imkfsdk;

import com.alibaba.fastjson.JSONObject;
import com.m7.imkfsdk.base_module.BaseModule;
import com.m7.imkfsdk.bean.CallBackBean;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 客服js交互module
 */
public class TestModule extends BaseModule{


    /**
     * 开启会话
     */
    @JSMethod(uiThread = true)
    public void newChat(JSONObject params,JSCallback callback) {
        printLog( "开始会话" );
        printLog( "newChat--" + params );
        // The script passes the peer under the key "id", and it must be non-empty before a session
        // is started.
        String peerId = params.getString( "id" );
        if(isContentEmptyReturnMethod( peerId, callback, "开启会话的PeerId不能为空" )){
            return;
        }
        beginSessionSDK( peerId, callback );

    }

    /**
     * 获取部门客服列表
     */
    @JSMethod(uiThread = true)
    public void getPeers(JSCallback callback) {
        printLog( "开始获取部门客服列表" );
        // No parameters are needed, and the callback is handed straight to the inherited request.
        requestPeers(callback);
    }

    /**
     * 注册SDK
     */
    @JSMethod(uiThread = true)
    public void registerSDK(JSONObject params,JSCallback callback) {
        printLog( "开始启动SDK" );
        printLog( "registerSDK--" + params );
        // Fields are checked in a fixed order: accessId, userName, userId, serveType. The first
        // empty one stops the method, so later fields are never checked. For example, a valid
        // accessId with a missing userName returns at the userName check, and initSdk never runs.
        String accessId = params.getString( "accessId" );
        if(isContentEmptyReturnMethod(accessId,callback,"注册的accessId不能为空")){
            return;
        }
        String userName = params.getString( "userName" );
        if(isContentEmptyReturnMethod(userName,callback,"注册的用户名不能为空")){
            return;
        }
        String userId = params.getString( "userId" );
        if(isContentEmptyReturnMethod(userId,callback,"注册的用户id不能为空")){
            return;
        }
        String serveType   =params.getString( "serveType" );
        if(isContentEmptyReturnMethod(serveType,callback,"注册的服务器类型为空")){
            return;
        }
        initSdk(accessId,userName,userId,serveType,callback);
    }



    /**
     * 注销SDK
     */
    @JSMethod(uiThread = true)
    public void outSDK(JSCallback callback) {
        // Logout handling runs before the receiver is unregistered. Success is reported after both
        // calls without checking any result from them.
        handleLogOutOrBackPressed();
        unregisterReceiver(null);
        callback.invoke( CallBackBean.createSuccessBaseJSONObject( "注销SDK成功" ) );
    }

    /**
     * 返回历史聊天记录
     */
    @JSMethod(uiThread = true)
    public void getMessageArray(JSONObject params, final JSCallback callback) {
        printLog( "jsCallGetChatList--" + params );
        // The "page" value is passed on without any range or presence check.
        getChatMessage( params.getInteger( "page" ),callback );
    }
    /**
     * 收到新消息时，通知uniapp
     */
    @Override
    protected void receiverHasNewMsg() {
        printLog( "你有新消息" );
        // The event name is what the uniapp side listens for, and the empty map means the event
        // carries no payload.
        callUniAppMethod( "Listener-NewMessage" ,new HashMap<String, Object>() );
    }


    /**
     * 发送文本消息
     */
    @JSMethod(uiThread = true)
    public void sendText(JSONObject params, JSCallback callback) {
        printLog( "sendText--" + params );
        String text = params.getString( "text" );
        if(isContentEmptyReturnMethod(text,callback,"发送文本消息不能为空")){
            return;
        }
        // Send-state is checked only after the text passes validation, so an empty text is
        // reported first.
        if(isNoSend( callback )){
            return;
        }
        sendTextMsg( text ,callback);
    }


    /**
     * 发送商品
     */
    @JSMethod(uiThread = true)
    public void sendGoods(JSONObject params, JSCallback callback) {
        printLog( "sendGoods--" + params );
        //商品的图片地址
        String goodsImageUrl = params.getString( "goodsImageURL" );
        // All five goods fields must be non-empty, and they are checked in the order image, title,
        // description, price, link.
        if(isContentEmptyReturnMethod(goodsImageUrl,callback,"商品图片本地地址goodsImageURL不能为空")){
            return;
        }
        //商品的标题
        String goodsTitle = params.getString( "goodsTitle" );
        if(isContentEmptyReturnMethod(goodsTitle,callback,"商品标题goodsTitle不能为空")){
            return;
        }
        //商品描述
        String goodsDesc = params.getString( "goodsDesc" );
        if(isContentEmptyReturnMethod(goodsDesc,callback,"商品描述goodsDesc不能为空")){
            return;
        }
        //商品价格
        String goodsPrice = params.getString( "goodsPrice" );
        if(isContentEmptyReturnMethod(goodsPrice,callback,"商品价格goodsPrice不能为空")){
            return;
        }
        //商品对应的跳转链接
        String goodsUrl = params.getString( "goodsURL" );
        if(isContentEmptyReturnMethod(goodsUrl,callback,"商品跳转链接地址goodsURL不能为空")){
            return;
        }

        // The send-state check comes after every field check, matching sendText.
        if(isNoSend( callback )){
            return;
        }
        handleCardInfo(goodsImageUrl, goodsTitle,goodsDesc,goodsPrice, goodsUrl,callback  );
    }


    /**
     * 发送图片消息
     */
    @JSMethod(uiThread = true)
    public void sendImage(JSONObject params, JSCallback callback) {
        printLog( "sendImage--" + params );
        String localPath = params.getString( "localURL" );
        // The path is logged before validation, so a missing path is logged as "null".
        printLog( "uniapp拿到的照片路径:"+localPath );
        if(isContentEmptyReturnMethod(localPath,callback,"发送图片消息的本地图片路径不能为空")){
            return;
        }
        if(isNoSend( callback )){
            return;
        }
        sendLocalPictureMessage( localPath ,callback);

    }

}
