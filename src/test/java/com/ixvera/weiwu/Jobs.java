/*
 * Shared static helpers for the Robolectric tests: one stub BackendServer per JVM, whose base URL
 * is published through system properties. Users are created through the app's Retrofit service,
 * and their uid and token are stored in SUtils, where screens built afterwards read them. Retrofit
 * callbacks arrive on OkHttp threads and are posted to the main looper, so waitFor and settle pump
 * that looper until a condition holds. The other helpers find views, read started intents from
 * Robolectric shadows, drive touch gestures and list dialogs, and make test files.
 */
package com.ixvera.weiwu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.bean.DengLu_Bean;
import com.ixvera.weiwu.bean.Myinfo_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.retrofit.GitHubService;
import com.ixvera.weiwu.utils.SUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.BackendServer;

/**
 * 测试共用：每个 JVM 启动一次替身服务器，等待 Retrofit 回调落到主线程。
 */
public final class Jobs {

    /**
     * Set once by startServer; tests also write its failing field to make a named endpoint fail.
     */
    static BackendServer server;
    /**
     * Counter behind newMobile; it is atomic, so concurrent callers never receive the same number.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger();

    private Jobs() {
    }

    /** 启动替身服务器（每个 JVM 一次），并让 ApiUtils 的两个地址指向它 */
    public static synchronized BackendServer startServer() {
        // synchronized plus the null check means only the first call starts a server; port 0 lets
        // it take a free port, which is then published in both properties.
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("weiwu.server", "http://127.0.0.1:" + server.port() + "/");
            System.setProperty("weiwu.web", "http://127.0.0.1:" + server.port() + "/");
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
            // Clears any failure injection before the next test, then waits for in-flight
            // callbacks.
            server.failing = null;
            settle();
        }
    }

    /** 一个没用过的 11 位手机号 */
    public static String newMobile() {
        // "139" followed by the counter padded to 8 digits: the first call gives 13900000001. The
        // counter restarts with each JVM, so numbers are unique only within one run.
        return String.format("139%08d", MOBILES.incrementAndGet());
    }

    /** 通过 App 自己的接口注册一个新用户（密码 123456）并登录，uid/token 存进 SUtils；返回手机号 */
    public static String login() {
        startServer();
        String mobile = newMobile();
        try {
            // Requests a code of type "1", then registers with the code the stub recorded for that
            // mobile and type.
            ApiUtils.service().getMobileVerify_Bean(mobile, "1").execute();
            ApiUtils.service().getZhuCe_Bean(mobile, "123456", "123456", server.lastCode(mobile, "1")).execute();
            // Logs in with the password to get a uid and token.
            DengLu_Bean.InfoBean info = ApiUtils.service().getpwdLogin(mobile, "123456").execute().body().getInfo();
            Context context = RuntimeEnvironment.getApplication();
            SUtils.setString(context, "uid", info.getUid());
            SUtils.setString(context, "token", info.getToken());
        } catch (IOException e) {
            // Any network failure fails the calling test.
            throw new AssertionError(e);
        }
        return mobile;
    }

    /** 跑主线程消息，直到条件成立（最多 10 秒） */
    public static void waitFor(BooleanSupplier condition) {
        // Uses a wall-clock deadline, not Robolectric's clock, since background threads run in
        // real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs queued main-thread work before each check, so callbacks that have already
            // arrived are applied; a condition that is already true returns without any sleep.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeping briefly gives the OkHttp threads time to finish and post their
                // callbacks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 等进行中的请求都回调完（测试结束时用，免得回调落进下一个测试）；OkHttp 执行请求时线程名是 "OkHttp " + 地址 */
    public static void settle() {
        // Done when no thread name starts with "OkHttp http"; the final idle runs callbacks posted
        // just as those threads ended.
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
        // Returns null when the id is absent; the unchecked cast means a wrong type fails with
        // ClassCastException at the caller.
        return (T) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id));
    }

    public static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    public static void click(Object root, int id) {
        find(root, id).performClick();
        // Runs work the click posted, so immediate toasts and started intents can be asserted
        // right after.
        ShadowLooper.idleMainLooper();
    }

    /** 应用的 Context */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** App 自己的 Retrofit 接口 */
    public static GitHubService api() {
        return ApiUtils.service();
    }

    /** 存下的 {uid, token} */
    public static String[] session() {
        // A key that is absent comes back as null.
        return new String[]{SUtils.getString(app(), "uid", null), SUtils.getString(app(), "token", null)};
    }

    /** 注册并登录一个新用户（之后打开的页面就是这个人在看），返回 {uid, token} */
    public static String[] user() {
        login();
        return session();
    }

    /** 把存下的 uid/token 换成这个用户的 */
    public static void use(String[] u) {
        SUtils.setString(app(), "uid", u[0]);
        SUtils.setString(app(), "token", u[1]);
    }

    /** 用存下的 uid/token 向服务器取个人资料 */
    public static Myinfo_Bean.InfoBean myInfo() {
        String[] s = session();
        try {
            return api().getmyInfo(s[0], s[1]).execute().body().getInfo();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** from 启动的下一个 Intent，检查它打开的是 cls */
    public static Intent started(Activity from, Class<?> cls) {
        // Consumes the next queued intent; if none was started, getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** from 启动的下一个页面（检查是 cls），把它建起来 */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Builds the target activity from that intent and runs its full lifecycle.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** 点击 from 里的 id 后启动的下一个页面 */
    public static <T extends Activity> T next(Activity from, int id, Class<T> cls) {
        click(from, id);
        return next(from, cls);
    }

    /** 主页里 cls 类的那个 Fragment（也找标签页里的子页） */
    public static Fragment fragment(MainActivity main, Class<?> cls) {
        // Breadth-first search: child fragments are appended to the list while it is walked by
        // index, so nested tab pages are reached too; AssertionError if none matches.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(cls);
    }

    /** 按 id 找到的 TextView 的文字 */
    public static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** 行里这个 ImageView 显示的图片资源 id */
    public static int icon(View row, int id) {
        // Reads which resource the drawable was created from, which works only for drawables
        // loaded from resources.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** 让主线程跑完一帧的布局 */
    public static void layout() {
        // Advances the main looper's clock by 50 ms, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** 在刷新布局上从 fromY 拖到 toY 松手（往下拉刷新，往上拉加载更多） */
    public static void swipe(View layout, float fromY, float toY) {
        // Four events share one timestamp at x = 50: down at fromY, a move to the midpoint, a move
        // to toY, and up there; each is recycled after dispatch.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** 等到最新的对话框是显示着的列表对话框，返回它的列表 */
    private static ListView dialogList() {
        // Waits until the newest dialog is an AppCompat AlertDialog and is showing, so pick can
        // follow a chain of dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** 列表对话框里点第 which 项 */
    public static void choose(int which) {
        // Passes a null view and uses the position as the id; layout() then lets the click's
        // follow-up work, such as the next dialog, run.
        dialogList().performItemClick(null, which, which);
        layout();
    }

    /** 列表对话框里点名字是 name 的那一项 */
    public static void pick(String name) {
        ListView items = dialogList();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches on each adapter item's toString.
            if (name.equals(items.getItemAtPosition(i).toString())) {
                choose(i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** 按网址取回的字节（替身服务器存下、发回的文件） */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** 在 App 的文件目录里做一张 2x2 的 PNG，左上角是 rgb 色 */
    public static File image(int rgb) throws IOException {
        // Only the top-left pixel is set; the other three keep the default black.
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        File f = File.createTempFile("pic", ".png", app().getFilesDir());
        ImageIO.write(img, "png", f);
        return f;
    }
}
