package com.ixvera.weiwu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvera.weiwu.bean.DengLu_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.SUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * 测试共用：每个 JVM 启动一次替身服务器，等待 Retrofit 回调落到主线程。
 */
public final class Jobs {

    static BackendServer server;
    private static final AtomicInteger MOBILES = new AtomicInteger();

    private Jobs() {
    }

    /** 启动替身服务器（每个 JVM 一次），并让 ApiUtils 指向它 */
    public static synchronized BackendServer startServer() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("weiwu.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** 测试规则：先启动服务器，测试结束时等进行中的请求回调完 */
    public static class Server extends ExternalResource {
        @Override
        protected void before() {
            startServer();
        }

        @Override
        protected void after() {
            settle();
        }
    }

    /** 一个没用过的 11 位手机号 */
    public static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet());
    }

    /** 通过 App 自己的接口注册一个新用户（密码 123456）并登录，uid/token 存进 SUtils；返回手机号 */
    public static String login() {
        startServer();
        String mobile = newMobile();
        try {
            ApiUtils.service().getMobileVerify_Bean(mobile, "1").execute();
            ApiUtils.service().getZhuCe_Bean(mobile, "123456", "123456", server.lastCode(mobile, "1")).execute();
            DengLu_Bean.InfoBean info = ApiUtils.service().getpwdLogin(mobile, "123456").execute().body().getInfo();
            Context context = RuntimeEnvironment.getApplication();
            SUtils.setString(context, "uid", info.getUid());
            SUtils.setString(context, "token", info.getToken());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return mobile;
    }

    /** 跑主线程消息，直到条件成立（最多 10 秒） */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 等进行中的请求都回调完（测试结束时用，免得回调落进下一个测试）；OkHttp 执行请求时线程名是 "OkHttp " + 地址 */
    public static void settle() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        ShadowLooper.idleMainLooper();
    }

    /** 等到出现这条提示 */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 在 Activity 或 View 里按 id 找控件 */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Object root, int id) {
        return (T) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id));
    }

    public static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    public static void click(Object root, int id) {
        find(root, id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
