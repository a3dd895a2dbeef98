/*
 * Robolectric tests for registration, SMS-code and password login, password reset, WeChat login,
 * the agreement page, main-tab switching and both logout paths, all run against the shared stub
 * server. Verification codes are read back with server.lastCode using the type each flow asks for:
 * "1" to register, "2" for code login and "3" to reset a password. loggedOutUser creates an
 * account and then wipes SUtils, so the login screens start with no session. shown() reports the
 * one tab fragment that is currently visible in MainActivity.
 */
package com.ixvera.weiwu;

import static com.ixvera.weiwu.Jobs.api;
import static com.ixvera.weiwu.Jobs.app;
import static com.ixvera.weiwu.Jobs.click;
import static com.ixvera.weiwu.Jobs.find;
import static com.ixvera.weiwu.Jobs.layout;
import static com.ixvera.weiwu.Jobs.myInfo;
import static com.ixvera.weiwu.Jobs.next;
import static com.ixvera.weiwu.Jobs.settle;
import static com.ixvera.weiwu.Jobs.started;
import static com.ixvera.weiwu.Jobs.text;
import static com.ixvera.weiwu.Jobs.type;
import static com.ixvera.weiwu.Jobs.waitFor;
import static com.ixvera.weiwu.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvera.weiwu.activity.ForgetPwdActivity;
import com.ixvera.weiwu.activity.LoginActivity;
import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.activity.PwdLoginActivity;
import com.ixvera.weiwu.activity.RegisteredActivity;
import com.ixvera.weiwu.activity.SettingActivity;
import com.ixvera.weiwu.activity.TuPianActivity;
import com.ixvera.weiwu.activity.XieYiActivity;
import com.ixvera.weiwu.bean.Myinfo_Bean;
import com.ixvera.weiwu.fragment.BaseFragment;
import com.ixvera.weiwu.fragment.FaBuFragment;
import com.ixvera.weiwu.fragment.GuanZhuFragment;
import com.ixvera.weiwu.fragment.ShouYeFragment;
import com.ixvera.weiwu.fragment.WoDeFragment;
import com.ixvera.weiwu.fragment.XiaoXiFragment;
import com.ixvera.weiwu.utils.Message;
import com.ixvera.weiwu.utils.SUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Starts the shared server and waits for outstanding callbacks after each test.
     */
    @Rule
    public final Jobs.Server server = new Jobs.Server();

    /** J1：注册（空字段按顺序拒绝），然后用这个密码登录，进入主页 */
    @Test
    public void registerThenLogInWithThePassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Registration opens from the title bar's right-hand button.
        click(login, R.id.tv_titlebar_right);
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, next).setup().get();
        String mobile = Jobs.newMobile();
        type(reg, R.id.phone_num, mobile);
        click(reg, R.id.tv_zhuce);
        // Asserted right after the click without waiting, so the empty-code check runs before any
        // request is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.img_yanzhengma);
        waitForToast("验证码已发送");
        type(reg, R.id.et_yanzhengma, Jobs.server.lastCode(mobile, "1"));
        type(reg, R.id.pass, "secret1");
        type(reg, R.id.pass2, "secret1");
        click(reg, R.id.tv_zhuce);
        // A successful registration finishes the screen and returns to the login page, which is
        // still open.
        waitFor(reg::isFinishing);

        click(login, R.id.mimadenglu);
        PwdLoginActivity pwd = Robolectric.buildActivity(PwdLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(pwd, R.id.phone_num, mobile);
        type(pwd, R.id.pass, "secret1");
        click(pwd, R.id.tv_denglu);
        waitFor(pwd::isFinishing);
        // Password login starts MainActivity, and the login page underneath must finish as well.
        assertEquals(MainActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** J2：验证码登录（错的验证码被服务器拒绝），存下 uid/token，进入主页 */
    @Test
    public void codeLoginStoresTheUserAndOpensMain() {
        String mobile = loggedOutUser();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.phone_num, mobile);
        click(login, R.id.img_yanzhengma);
        waitForToast("验证码已发送");
        // "000000" is sent to the server and rejected, so the login page stays open.
        type(login, R.id.et_yanzhengma, "000000");
        click(login, R.id.tv_xiayibu);
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.et_yanzhengma, Jobs.server.lastCode(mobile, "2"));
        click(login, R.id.tv_xiayibu);
        waitFor(login::isFinishing);
        started(login, MainActivity.class);
        assertEquals(mobile, myInfo().getUser_mobile());
    }

    /** J3：密码登录（错的密码被拒绝，服务器出错时留在登录页），存下 uid/token，进入主页，登录页收到 "finish" 关闭；密码不放在地址里 */
    @Test
    public void passwordLoginStoresTheUserAndClosesLogin() {
        String mobile = loggedOutUser();
        // Builds the three requests without executing them and checks that the password never
        // appears in their URLs.
        for (Request r : new Request[]{api().getpwdLogin(mobile, "secret9").request(),
                api().getZhuCe_Bean(mobile, "secret9", "secret9", "1").request(), api().getresetPwd(mobile, "secret9", "secret9", "1").request()}) {
            assertFalse(r.url().toString().contains("secret9"));
        }
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        PwdLoginActivity pwd = next(login, R.id.mimadenglu, PwdLoginActivity.class);
        type(pwd, R.id.phone_num, mobile);
        type(pwd, R.id.pass, "654321");
        click(pwd, R.id.tv_denglu);
        waitForToast("手机号或密码错误");
        // Makes the stub fail this endpoint; settle waits for the failed callback, after which the
        // page must still be open.
        Jobs.server.failing = "Login.pwdLogin";
        type(pwd, R.id.pass, "123456");
        click(pwd, R.id.tv_denglu);
        settle();
        assertFalse(pwd.isFinishing());
        // Failure injection is cleared, so the same password now succeeds.
        Jobs.server.failing = null;
        type(pwd, R.id.pass, "123456");
        click(pwd, R.id.tv_denglu);
        waitFor(pwd::isFinishing);
        started(pwd, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(mobile, myInfo().getUser_mobile());
    }

    /** J4：忘记密码（两次密码不一致被拒绝），重置后用新密码登录 */
    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        String mobile = loggedOutUser();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        PwdLoginActivity pwd = next(login, R.id.mimadenglu, PwdLoginActivity.class);
        // Opening the reset screen finishes the password-login screen.
        ForgetPwdActivity forget = next(pwd, R.id.wangjimima, ForgetPwdActivity.class);
        assertTrue(pwd.isFinishing());
        type(forget, R.id.phone_num, mobile);
        click(forget, R.id.img_yanzhengma);
        waitForToast("验证码已发送");
        type(forget, R.id.et_yanzhengma, Jobs.server.lastCode(mobile, "3"));
        type(forget, R.id.password, "newpass1");
        // Deliberately different from the first password, to trigger the mismatch toast.
        type(forget, R.id.pass, "newpass2");
        click(forget, R.id.tv_queren);
        waitForToast("两次输入的密码不一致");
        type(forget, R.id.pass, "newpass1");
        click(forget, R.id.tv_queren);
        waitFor(forget::isFinishing);
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());

        // The password screen was finished earlier, so it is opened again from the login page.
        pwd = next(login, R.id.mimadenglu, PwdLoginActivity.class);
        type(pwd, R.id.phone_num, mobile);
        type(pwd, R.id.pass, "newpass1");
        click(pwd, R.id.tv_denglu);
        waitFor(pwd::isFinishing);
        started(pwd, MainActivity.class);
    }

    /** J5：微信登录，替身授权后 wxLogin 建号（带上昵称、性别）；第二次登录找到同一个用户 */
    @Test
    public void weChatLoginFindsTheSameUserTwice() {
        // Starts with no stored session, so the WeChat path must create one.
        SUtils.clear(app());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.weixin);
        waitFor(login::isFinishing);
        started(login, MainActivity.class);
        String uid = SUtils.getString(app(), "uid", null);
        Myinfo_Bean.InfoBean info = myInfo();
        assertEquals("微信用户", info.getUser_name());
        // The stub's authorisation supplies this nickname and sex "1", which wxLogin stores on the
        // new user.
        assertEquals("1", info.getUser_sex());

        SUtils.clear(app());
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        click(again, R.id.weixin);
        waitFor(again::isFinishing);
        // After the session is wiped again, a second WeChat login must resolve to the same uid.
        assertEquals(uid, SUtils.getString(app(), "uid", null));
    }

    /** J6：登录页的协议打开协议页，返回关闭 */
    @Test
    public void agreementOpensFromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        XieYiActivity xieyi = next(login, R.id.xieyi, XieYiActivity.class);
        assertEquals("用户协议", text(xieyi, R.id.title));
        // The agreement body must be exactly the xieyi string resource.
        assertEquals(xieyi.getString(R.string.xieyi), text(xieyi, R.id.tv_xieyi));
        click(xieyi, R.id.iv_back);
        assertTrue(xieyi.isFinishing());
    }

    /** J7：五个 tab 显示/隐藏切换，重建后仍是这五个（标签页的子页在各自 tab 里）；返回键只把任务移到后台；Message "tuichu" 关闭主页 */
    @Test
    public void mainSwitchesTabsAndClosesOnTuichu() {
        Jobs.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is shown first; each bottom button must leave exactly one visible tab
        // fragment.
        assertEquals(ShouYeFragment.class, shown(main));
        click(main, R.id.btn_attention);
        assertEquals(GuanZhuFragment.class, shown(main));
        click(main, R.id.btn_live_choose);
        assertEquals(FaBuFragment.class, shown(main));
        click(main, R.id.btn_chat);
        assertEquals(XiaoXiFragment.class, shown(main));
        click(main, R.id.btn_me);
        assertEquals(WoDeFragment.class, shown(main));
        click(main, R.id.btn_home);
        assertEquals(ShouYeFragment.class, shown(main));

        // Back must only move the task to the back, without finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        // The assertion follows the post directly, so MainActivity's handler runs on the posting
        // thread and finishes it.
        EventBus.getDefault().post(new Message("tuichu"));
        assertTrue(main.isFinishing());

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreation the home tab shows again; visiting two more tabs must still leave
        // exactly five BaseFragment instances, with no duplicates from the restore.
        again.recreate();
        assertEquals(ShouYeFragment.class, shown(again.get()));
        click(again.get(), R.id.btn_attention);
        click(again.get(), R.id.btn_me);
        // Lets posted work, such as pending fragment commits, run before counting.
        layout();
        assertEquals(5, again.get().getSupportFragmentManager().getFragments().stream().filter(BaseFragment.class::isInstance).count());
    }

    /** J23：“我的”页退出：清掉存储，打开登录页，关闭主页 */
    @Test
    public void logoutFromMeTabOpensLogin() {
        Jobs.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_me);
        // The me tab's logout starts LoginActivity, finishes the main screen and removes both
        // stored keys.
        LoginActivity login = next(main, R.id.tuichu, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(SUtils.getString(app(), "uid", null));
        assertNull(SUtils.getString(app(), "token", null));
        assertEquals("登录", text(login, R.id.title));
    }

    /** J24：TuPianActivity 显示它的布局 */
    @Test
    public void pictureScreenShowsItsLayout() {
        TuPianActivity tupian = Robolectric.setupActivity(TuPianActivity.class);
        ViewGroup content = tupian.findViewById(android.R.id.content);
        // The layout's first child holds the title as its first child, expected to read "图片".
        assertEquals("图片", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /** 规则：验证码按钮倒计时 60 秒，期间不可点，结束后恢复 */
    @Test
    public void smsButtonCountsDownSixtySeconds() {
        String mobile = loggedOutUser();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView button = find(login, R.id.img_yanzhengma);
        type(login, R.id.phone_num, mobile);
        click(login, R.id.img_yanzhengma);
        waitForToast("验证码已发送");
        // Advancing the clock 1 s after sending shows 59; 58 s more gives 1; the last second, 60
        // in total, restores the label and re-enables the button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59 s 后重新发送", button.getText().toString());
        assertFalse(button.isEnabled());
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertEquals("1 s 后重新发送", button.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    /** 规则：手机号为空或不是 11 位不发验证码；空字段按 手机号、验证码、密码、确认密码 的顺序提示 */
    @Test
    public void phoneAndEmptyFieldChecks() {
        ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
        click(forget, R.id.img_yanzhengma);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // Ten digits is not a valid phone number, so no code is requested.
        type(forget, R.id.phone_num, "1390000000");
        click(forget, R.id.img_yanzhengma);
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.phone_num, "");
        String[] toasts = {"请输入手机号！", "请输入验证码", "请输入密码", "请输入确认密码"};
        int[] fields = {R.id.phone_num, R.id.et_yanzhengma, R.id.password, R.id.pass};
        // Each click reports the first empty field, in the order phone, code, password, confirm;
        // that field is then filled before the next click. The value has 11 digits, so it passes
        // the phone check, and both passwords match.
        for (int i = 0; i < fields.length; i++) {
            click(forget, R.id.tv_queren);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(forget, fields[i], "13900000001");
        }
    }

    /** 规则：设置页退出登录清掉 uid 和 token，发 Message "tuichu" 关闭主页，打开登录页 */
    @Test
    public void settingsLogoutClearsUidAndToken() {
        String mobile = Jobs.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_me);
        SettingActivity setting = next(main, R.id.img_shezhi, SettingActivity.class);
        // The mobile is fetched from the server, so poll until it is shown.
        waitFor(() -> mobile.equals(text(setting, R.id.tv_mobile)));
        // Logout clears both keys, finishes the settings and main screens, and starts the login
        // page.
        click(setting, R.id.tv_tuichu);
        assertNull(SUtils.getString(app(), "uid", null));
        assertNull(SUtils.getString(app(), "token", null));
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        started(setting, LoginActivity.class);
    }

    /** 注册一个新用户（密码 123456）后清空存储，返回手机号 */
    private static String loggedOutUser() {
        String mobile = Jobs.login();
        // Wipes all stored values, so screens start logged out while the account stays on the
        // server.
        SUtils.clear(app());
        return mobile;
    }

    /** 主页 R.id.replaced 里当前唯一显示的 tab Fragment */
    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only tab fragments placed in R.id.replaced count; the assertNull below fails if more
            // than one is visible, and null is returned if none is.
            if (f.getId() == R.id.replaced && !f.isHidden()) {
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }
}
