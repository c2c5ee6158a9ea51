/*
 * Drives TestModule's @JSMethods through UniAppHost, which finds each method by name, invokes it
 * reflectively, waits up to 10 seconds for its callback and returns the data that callback got,
 * then idles the main looper and republishes the services it tracks. Calls reach the in-process
 * ChatServer through the SDK stubs, so the tests expect the server data to list "demo-access" with
 * two peers (first "10001", also "10002"), "empty-access" with none, and no "no-such-access". Each
 * test builds a fresh host, and resetSdk restores the static SDK flags that tests change.
 */
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.m7.imkfsdk.bean.BaseMessageBean;
import com.moor.imkf.IMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's jobs, through TestModule as the host (examples/UniAppHost) joins it. */
@RunWith(RobolectricTestRunner.class)
public class TestModuleTest {
    /**
     * Each goods key is expected to land in its own card field of the stored message:
     * goodsImageURL in cardImage, goodsTitle in cardHeader, goodsDesc in cardSubhead, goodsPrice
     * in cardPrice, goodsURL in cardUrl.
     */
    private static final String GOODS = "{\"goodsImageURL\":\"img\",\"goodsTitle\":\"title\",\"goodsDesc\":\"desc\","
            + "\"goodsPrice\":\"price\",\"goodsURL\":\"url\"}";
    private UniAppHost host;

    @Before
    public void startHost() {
        host = new UniAppHost().start();
    }

    @After
    public void resetSdk() {
        // USE_TCP is static, and isFinishWhenReConnect sits on a singleton, so either would leak
        // into later tests if left set.
        IMChatManager.USE_TCP = false;
        IMChatManager.getInstance().isFinishWhenReConnect = false;
    }

    /**
     * The cast holds only for methods that answer with a JSONObject; a call that gets no answer
     * within the host's 10-second wait returns null.
     */
    private JSONObject call(String method, String json) throws Exception {
        return (JSONObject) host.call(method, json);
    }

    private String msg(String method, String json) throws Exception {
        return call(method, json).getString("msg");
    }

    /**
     * registerSDK's own test uses serveType "0"; this helper uses "1".
     */
    private String register(String accessId) throws Exception {
        return msg("registerSDK", "{\"accessId\":\"" + accessId + "\",\"userName\":\"u\",\"userId\":\"1\",\"serveType\":\"1\"}");
    }

    /**
     * Registration must come first, because the SDK's beginSession fails while no accessId is
     * stored.
     */
    private void openChat() throws Exception {
        assertEquals("注册成功", register("demo-access"));
        assertEquals("开启会话成功", msg("newChat", "{\"id\":\"10001\"}"));
    }

    /**
     * The page comes from MessageDao, whose page 1 holds the newest 10 messages with the oldest
     * first, so the newest message is the last element.
     */
    @SuppressWarnings("unchecked")
    private List<BaseMessageBean> firstPage() throws Exception {
        return (List<BaseMessageBean>) host.call("getMessageArray", "{\"page\":1}");
    }

    private BaseMessageBean newest() throws Exception {
        List<BaseMessageBean> page = firstPage();
        // An empty page throws here, so call this only after something has been stored.
        return page.get(page.size() - 1);
    }

    /**
     * The host's settle sets the services list again from its own tracked set after every call.
     * This empty list therefore lasts only until the next call ends, so set it right before the
     * call it should affect.
     */
    private void runNoServices() {
        shadowOf((ActivityManager) host.application.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.emptyList());
    }

    @Test
    public void registerSDK() throws Exception {
        assertEquals("注册的accessId不存在或者错误", register("no-such-access"));
        assertEquals("注册的用户名不能为空", msg("registerSDK", "{\"accessId\":\"demo-access\",\"userName\":\"\",\"userId\":\"\"}"));
        JSONObject answer = call("registerSDK", "{\"accessId\":\"demo-access\",\"userName\":\"u\",\"userId\":\"1\",\"serveType\":\"0\"}");
        assertEquals(10100, answer.getIntValue("code"));
        assertEquals("注册成功", answer.getString("msg"));
    }

    @Test
    public void getPeers() throws Exception {
        register("demo-access");
        JSONObject answer = call("getPeers", "{}");
        assertEquals("10001", answer.getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals(2, answer.getJSONArray("data").size());
        register("empty-access");
        assertEquals("获取部门客服列表成功，但是没有客服可用", msg("getPeers", "{}"));
        // outSDK clears the stored accessId, so the next getPeers fails instead of returning an
        // empty list.
        msg("outSDK", "{}");
        assertEquals("获取部门客服列表失败", msg("getPeers", "{}"));
    }

    @Test
    public void newChat() throws Exception {
        register("demo-access");
        assertEquals("开启会话的PeerId不能为空", msg("newChat", "{\"id\":\"\"}"));
        // "99999" is not among demo-access's peers, so the server returns no session.
        assertEquals("开启会话失败", msg("newChat", "{\"id\":\"99999\"}"));
        assertEquals("开启会话成功", msg("newChat", "{\"id\":\"10002\"}"));
    }

    @Test
    public void sendTextIsInHistory() throws Exception {
        openChat();
        assertEquals("发送消息成功", msg("sendText", "{\"text\":\"hello\"}"));
        BaseMessageBean sent = newest();
        assertEquals("hello", sent.message);
        assertEquals("0", sent.status);
        assertEquals("0", sent.fromType);
    }

    @Test
    public void isNoSend() throws Exception {
        openChat();
        // While this flag is set, sendText answers that the session is closed. It is cleared again
        // so that the later checks reach the connection branches.
        IMChatManager.getInstance().isFinishWhenReConnect = true;
        assertEquals("插件：当前会话已经关闭,是否重新开启会话", msg("sendText", "{\"text\":\"a\"}"));
        IMChatManager.getInstance().isFinishWhenReConnect = false;
        runNoServices();
        JSONObject answer = call("sendGoods", GOODS);
        // Without USE_TCP, init started the WebSocket service, so the WebSocket message is
        // expected.
        assertEquals(10102, answer.getIntValue("code"));
        assertEquals("插件：检测到WebSocket服务断开！！", answer.getString("msg"));
        // The sendGoods call's settle already restored the started service, so only the missing
        // network is left to fail this send.
        shadowOf((ConnectivityManager) host.application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // pom.xml is read as the picture only because it is an existing file relative to the
        // working directory.
        answer = call("sendImage", "{\"localURL\":\"pom.xml\"}");
        assertEquals(10101, answer.getIntValue("code"));
        assertEquals("插件：手机没有打开网络！！", answer.getString("msg"));
    }

    @Test
    public void isNoSendOverTcp() throws Exception {
        // This must be set before registering, because init chooses the TCP service and status at
        // that point.
        IMChatManager.USE_TCP = true;
        openChat();
        assertEquals("发送消息成功", msg("sendText", "{\"text\":\"over tcp\"}"));
        runNoServices();
        assertEquals("插件：检测到TCP服务断开！！", msg("sendText", "{\"text\":\"a\"}"));
    }

    @Test
    public void sendGoodsFieldsInPlace() throws Exception {
        openChat();
        assertEquals("发送消息成功", msg("sendGoods", GOODS));
        BaseMessageBean card = newest();
        assertEquals("cardInfo", card.messageType);
        assertEquals("img", card.cardImage);
        assertEquals("title", card.cardHeader);
        assertEquals("desc", card.cardSubhead);
        assertEquals("price", card.cardPrice);
        assertEquals("url", card.cardUrl);
    }

    @Test
    public void sendImage() throws Exception {
        openChat();
        assertEquals("发送消息成功", msg("sendImage", "{\"localURL\":\"pom.xml\"}"));
        assertEquals("0", newest().status);
        // The failed read still leaves the message stored, because sendMessage inserts it before
        // sending. Its failed sendState shows as status "1".
        assertEquals("发送消息失败", msg("sendImage", "{\"localURL\":\"no/such/picture.png\"}"));
        BaseMessageBean failed = newest();
        assertEquals("image", failed.messageType);
        assertEquals("1", failed.status);
    }

    @Test
    public void newMessageEventUntilOutSDK() throws Exception {
        openChat();
        msg("sendGoods", GOODS);
        // The agent's text reaches the SDK's receive, which stores it and broadcasts. The settle
        // step runs that broadcast, which produces the page event.
        assertTrue(host.agent("hi"));
        assertEquals(Collections.singletonList("Listener-NewMessage"), host.events);
        assertEquals("1", newest().fromType);
        assertEquals("小美", newest().agentName);
        assertEquals("注销SDK成功", msg("outSDK", "{}"));
        // outSDK closed the server session, so the agent has no chat to send to.
        assertFalse(host.agent("again"));
        // Broadcasting this action directly and idling the looper still leaves one event, so
        // nothing forwards new messages to the page after logout.
        host.application.sendBroadcast(new Intent("com.m7.imkf.KEFU_NEW_MSG"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.events.size());
        // startsWith("card") matches both cardInfo and newCardInfo, so the goods card sent above
        // must be gone after outSDK.
        assertTrue(firstPage().stream().noneMatch(message -> message.messageType.startsWith("card")));
    }

    @Test
    public void weChatActivitiesOpenByName() throws Exception {
        // Each activity must resolve by component name and be finishing right after setup.
        assertTrue(host.open("com.bb.weiketao.wxapi.WXEntryActivity"));
        assertTrue(host.open("com.bb.weiketao.wxapi.WXPayEntryActivity"));
    }
}
