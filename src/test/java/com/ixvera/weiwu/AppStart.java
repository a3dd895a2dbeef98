/*
 * Boots the app under Robolectric and prints what the launch activity shows. It calls
 * Jobs.startServer, resolves the launcher activity from the package manager's launch intent,
 * builds and sets it up, then drains the main looper. It prints the weiwu.server property, the
 * activity class and the visible text of the view tree.
 */
package com.ixvera.weiwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * 在 Robolectric 下启动应用：启动本机的替身服务器，从清单找到启动页，打开它并打印它显示的文字。
 * mvn -B test -Dtest=AppStart （名字不以 Test 结尾，mvn test 不会跑它）
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Jobs.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // Launch intent of this package; activityClass loads the class named by its component.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Runs the tasks posted to the main looper, including Retrofit callbacks that
        // RetrofitClient posts through its Handler.
        ShadowLooper.idleMainLooper();
        System.out.println("server: " + System.getProperty("weiwu.server"));
        System.out.println("started: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // Views that are INVISIBLE or GONE are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; with no hint either the result is
            // "[null]", which is not printed.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!"[null]".equals(shown)) {
                System.out.println(indent + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every depth uses the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
