package com.ixvera.weiwu;

import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * 测试共用：每个 JVM 启动一次替身服务器，等待 Retrofit 回调落到主线程。
 */
public final class Jobs {

    static BackendServer server;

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

    /** 等到出现这条提示 */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
