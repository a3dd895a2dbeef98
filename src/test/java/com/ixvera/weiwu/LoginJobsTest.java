package com.ixvera.weiwu;

import static com.ixvera.weiwu.Jobs.click;
import static com.ixvera.weiwu.Jobs.type;
import static com.ixvera.weiwu.Jobs.waitFor;
import static com.ixvera.weiwu.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvera.weiwu.activity.LoginActivity;
import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.activity.PwdLoginActivity;
import com.ixvera.weiwu.activity.RegisteredActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void server() {
        Jobs.startServer();
    }

    /** J1：注册（空字段按顺序拒绝），然后用这个密码登录，进入主页 */
    @Test
    public void registerThenLogInWithThePassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_titlebar_right);
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, next).setup().get();
        String mobile = Jobs.newMobile();
        type(reg, R.id.phone_num, mobile);
        click(reg, R.id.tv_zhuce);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.img_yanzhengma);
        waitFor(() -> Jobs.server.lastCode(mobile, "1") != null);
        type(reg, R.id.et_yanzhengma, Jobs.server.lastCode(mobile, "1"));
        type(reg, R.id.pass, "secret1");
        type(reg, R.id.pass2, "secret1");
        click(reg, R.id.tv_zhuce);
        waitFor(reg::isFinishing);

        click(login, R.id.mimadenglu);
        PwdLoginActivity pwd = Robolectric.buildActivity(PwdLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(pwd, R.id.phone_num, mobile);
        type(pwd, R.id.pass, "secret1");
        click(pwd, R.id.tv_denglu);
        waitFor(pwd::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
    }
}
