import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import chatserver.ChatServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.m7.imkfsdk.TestModule;
import com.moor.imkf.IMChat;
import com.moor.imkf.requesturl.RequestUrl;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example: does the uni-app host's part for TestModule, under Robolectric as the Android host. It
 * reads a calls file (-Dcalls=FILE, default examples/calls.txt) a line at a time:
 * "METHOD {json}" calls that @JSMethod, "agent TEXT" has the chat server's agent send TEXT to the
 * open chat, "open CLASS" opens com.bb.weiketao/CLASS by name, as WeChat does.
 * Run: mvn -q test -Dtest=UniAppHost [-Dcalls=FILE] [-Dchatserver.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    public final List<String> events = new ArrayList<>();
    private final Set<String> runningServices = new LinkedHashSet<>();
    public Application application;
    public TestModule module;

    /** Sets up the host: the Application, a page and the module on it. */
    public UniAppHost start() {
        application = RuntimeEnvironment.getApplication();
        WXEnvironment.application = application;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page, (name, params) -> {
            events.add(name);
            System.out.println("event " + name + ": " + JSON.toJSONString(params));
        });
        module = new TestModule();
        module.mWXSDKInstance = instance;
        module.mUniSDKInstance = instance;
        return this;
    }

    /** Calls the module's @JSMethod as the page would, and gives back the answer it printed. */
    public Object call(String method, String json) throws Exception {
        Object[] answer = new Object[1];
        Thread[] answeredOn = new Thread[1];
        JSCallback callback = data -> {
            System.out.println(method + ": " + JSON.toJSONString(data));
            answeredOn[0] = Thread.currentThread();
            answer[0] = data;
        };
        for (Method jsMethod : TestModule.class.getMethods()) {
            if (jsMethod.getName().equals(method) && jsMethod.isAnnotationPresent(JSMethod.class)) {
                if (jsMethod.getParameterCount() == 2) {
                    jsMethod.invoke(module, JSON.parseObject(json), callback);
                } else {
                    jsMethod.invoke(module, callback);
                }
            }
        }
        for (long waited = 0; answeredOn[0] == null && waited < 10_000; waited += 10) {
            Thread.sleep(10);
        }
        if (answeredOn[0] != null && answeredOn[0] != Thread.currentThread()) {
            answeredOn[0].join();
        }
        settle();
        return answer[0];
    }

    /** The chat server's agent sends a text to the open chat. */
    public boolean agent(String text) {
        boolean sent = ChatServer.at(RequestUrl.getRequestBasic()).agentSend(IMChat.getInstance().getSessionId(), text);
        System.out.println("agent: " + (sent ? "sent" : "no open chat"));
        settle();
        return sent;
    }

    /** Opens an activity by component name, as WeChat does; true when it resolved and finished. */
    public boolean open(String className) throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName("com.bb.weiketao", className));
        boolean resolved = application.getPackageManager().resolveActivity(intent, 0) != null;
        boolean finished = resolved && Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                .setup().get().isFinishing();
        System.out.println("open " + className + ": resolved " + resolved + ", finished " + finished);
        return finished;
    }

    /** What the device does by itself: broadcasts arrive, and started services run. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadowApplication = shadowOf(application);
        for (Intent started; (started = shadowApplication.getNextStartedService()) != null; ) {
            runningServices.add(started.getComponent().getClassName());
        }
        for (Intent stopped; (stopped = shadowApplication.getNextStoppedService()) != null; ) {
            runningServices.remove(stopped.getComponent().getClassName());
        }
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String name : runningServices) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(application, name);
            services.add(service);
        }
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            } else if (words[0].equals("agent")) {
                agent(rest);
            } else if (words[0].equals("open")) {
                open(rest);
            } else {
                call(words[0], rest.isEmpty() ? "{}" : rest);
            }
        }
    }
}
