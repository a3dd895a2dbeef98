/*
 * Robolectric tests that drive the app's "me" area end to end against the Jobs.Server rule. Each
 * test seeds users, works, follows, likes and favourites through api() calls, chooses the acting
 * account with use() or Jobs.login(), then builds activities and clicks views by id. Screens load
 * asynchronously, so most checks go through waitFor with a condition on list counts, view text or
 * toasts rather than asserting at once. To get a network-error path, Jobs.server.failing is set to
 * an endpoint name just before the step that should see the error and reset to null afterwards.
 * The private helpers at the end read a list's item count, take its first laid-out row, scroll and
 * swipe a list to load its next page, and read private fields by reflection.
 */
package com.ixvera.weiwu;

import static com.ixvera.weiwu.Jobs.api;
import static com.ixvera.weiwu.Jobs.choose;
import static com.ixvera.weiwu.Jobs.click;
import static com.ixvera.weiwu.Jobs.fetch;
import static com.ixvera.weiwu.Jobs.find;
import static com.ixvera.weiwu.Jobs.fragment;
import static com.ixvera.weiwu.Jobs.icon;
import static com.ixvera.weiwu.Jobs.image;
import static com.ixvera.weiwu.Jobs.layout;
import static com.ixvera.weiwu.Jobs.myInfo;
import static com.ixvera.weiwu.Jobs.next;
import static com.ixvera.weiwu.Jobs.session;
import static com.ixvera.weiwu.Jobs.swipe;
import static com.ixvera.weiwu.Jobs.text;
import static com.ixvera.weiwu.Jobs.type;
import static com.ixvera.weiwu.Jobs.use;
import static com.ixvera.weiwu.Jobs.user;
import static com.ixvera.weiwu.Jobs.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.ixvera.weiwu.activity.DataActivity;
import com.ixvera.weiwu.activity.FaXiaoXiActivity;
import com.ixvera.weiwu.activity.FenSiActivity;
import com.ixvera.weiwu.activity.GuanZheActivity;
import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.activity.QunFaXiaoXiActivity;
import com.ixvera.weiwu.activity.SQTuanZhangActivity;
import com.ixvera.weiwu.activity.SettingActivity;
import com.ixvera.weiwu.activity.SiXiActivity;
import com.ixvera.weiwu.activity.TuanZhangActivity;
import com.ixvera.weiwu.activity.ZengJiaTuanYuanActivity;
import com.ixvera.weiwu.adapter.FenSi_Adapter;
import com.ixvera.weiwu.adapter.GuanZhu_Adapter;
import com.ixvera.weiwu.bean.FenSi_Bean;
import com.ixvera.weiwu.bean.Myinfo_Bean;
import com.ixvera.weiwu.fragment.WoDeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own
     * Server rule instance.
     */
    @Rule
    public final Jobs.Server server = new Jobs.Server();

    /** J17：我的页头部、作品/喜欢/收藏三页、获赞弹窗；粉丝里回关，关注里取消关注 */
    @Test
    public void meTabHeaderPagesFollowBackAndUnfollow() throws Exception {
        // Index 0 and 1 of each user() array are passed as the uid and token pair to every api
        // call below.
        String[] b = user();
        String[] bs = new String[3];
        for (int i = 0; i < 3; i++) {
            // The info returned by getaddVideo is kept as the new work's id, which addFavor and
            // addLike take below.
            bs[i] = api().getaddVideo(b[0], b[1], "1", "别人的舞" + i, "pic/b" + i + ".png", "", "广州市", "").execute().body().getInfo();
        }
        String[] a = user();
        // The work has two comma-separated pictures, so its grid row opens the photo pager rather
        // than a video.
        String work = api().getaddVideo(a[0], a[1], "1", "我的第一支舞", "pic/mine1.png,pic/mine2.png", "", "广州市", "").execute().body().getInfo();
        // User a favourites all three of b's works and likes only the first two, which gives the
        // counts awaited below: 3 rows in the favourites page and 2 in the likes page.
        for (int i = 0; i < 3; i++) {
            api().addFavor(a[0], a[1], bs[i]).execute();
            if (i < 2) {
                api().addLike(a[0], a[1], bs[i]).execute();
            }
        }
        // b following a and liking a's work gives a 1 fan, 0 follows and 1 like received, which
        // the header texts check.
        api().addFollow(b[0], b[1], a[0]).execute();
        api().addLike(b[0], b[1], work).execute();
        // Switches the stored session to a, so the activities built next load a's data.
        use(a);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_me);
        View me = fragment(main, WoDeFragment.class).getView();
        // layout() runs on every poll so RecyclerViews bind rows that arrived since the last
        // check; the header texts must match exactly, including their internal spaces.
        waitFor(() -> {
            layout();
            return "1   粉丝".equals(text(me, R.id.tv_fensi)) && count(me, R.id.zuopin_rv) == 1
                    && count(me, R.id.xihuan_rv) == 2 && count(me, R.id.shoucang_rv) == 3;
        });
        assertEquals("1  获赞", text(me, R.id.tv_huozan));
        assertEquals("0   关注", text(me, R.id.tv_guanzhu));
        row(find(me, R.id.zuopin_rv)).performClick();
        // Tapping the only work row starts the photo pager at the first picture, position 0.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));
        click(me, R.id.tv_huozan);
        // The like-count dialog quotes the name from the header between curly quotes, followed by
        // the total.
        assertEquals("“" + text(me, R.id.tv_name) + "”共获得 1 个赞",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_zan)).getText().toString());

        click(me, R.id.tv_fensi);
        FenSiActivity fans = next(main, FenSiActivity.class);
        RecyclerView fanRows = find(fans, R.id.fensi_rv);
        waitFor(() -> fanRows.getAdapter().getItemCount() == 1);
        // a does not follow b yet, so the fan row shows the plain follow icon; after the tap, both
        // the success toast and the switch to the followed icon are required.
        assertEquals(R.mipmap.btn_guanzhu, icon(row(fanRows), R.id.img_guanzhu));
        row(fanRows).findViewById(R.id.img_guanzhu).performClick();
        waitFor(() -> ShadowToast.showedToast("关注成功") && icon(row(fanRows), R.id.img_guanzhu) == R.mipmap.btn_yiguanzhu);

        click(me, R.id.tv_guanzhu);
        // The follow list holds one row only because of the follow-back above.
        GuanZheActivity follows = next(main, GuanZheActivity.class);
        RecyclerView followRows = find(follows, R.id.guanzhe_rv);
        waitFor(() -> followRows.getAdapter().getItemCount() == 1);
        row(followRows).findViewById(R.id.img_guanzhu).performClick();
        // 取消后重新拉第一页：空页（code 1）显示服务器的话，列表清空
        waitFor(() -> ShadowToast.showedToast("取消关注") && ShadowToast.showedToast("没有更多数据了"));
        assertEquals(0, followRows.getAdapter().getItemCount());
        // getfavorList, the endpoint checked here for the follow list, now answers page 1 with
        // code 1, showing the unfollow reached the server.
        assertEquals(1, api().getfavorList(a[0], a[1], "1").execute().body().getCode());

        // 登录过期（code -1）：三页下拉刷新后都收起
        use(new String[]{a[0], "过期"});
        // A token the server rejects makes each list's refresh come back with code -1.
        MainActivity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(stale, R.id.btn_me);
        Jobs.settle();
        for (int id : new int[]{R.id.zuopin_rv, R.id.xihuan_rv, R.id.shoucang_rv}) {
            View list = find(fragment(stale, WoDeFragment.class).getView(), id);
            // Dragging the list's parent down from y 100 to 600 starts a pull-to-refresh; the list
            // must be shifted while pulled and return to translation 0 once the failed refresh
            // ends.
            swipe((View) list.getParent(), 100, 600);
            assertTrue(list.getTranslationY() != 0);
            waitFor(() -> list.getTranslationY() == 0);
        }
    }

    /** J18：从粉丝行进别人的主页：头部、作品网格翻页、相册从第一张开始、私信按钮 */
    @Test
    public void profileFromFanRowPagesWorksAndOpensChat() throws Exception {
        String[] c = user();
        // Eleven works with two pictures each; the first page holds 10 rows, so the eleventh
        // arrives on the second page and a third pull gets no more data.
        for (int i = 1; i <= 11; i++) {
            api().getaddVideo(c[0], c[1], "2", "作品" + i, "pic/w" + i + "a.png,pic/w" + i + "b.png", "", "杭州市", "").execute();
        }
        Jobs.login();
        // c follows the logged-in user, so that user's fan list has exactly one row, c.
        api().addFollow(c[0], c[1], session()[0]).execute();

        FenSiActivity fans = Robolectric.buildActivity(FenSiActivity.class).setup().get();
        RecyclerView fanRows = find(fans, R.id.fensi_rv);
        waitFor(() -> fanRows.getAdapter().getItemCount() == 1);
        // The name is taken from the fan row so that the profile header and the chat extras can be
        // compared against it.
        String name = ((TextView) row(fanRows).findViewById(R.id.tv_name)).getText().toString();
        row(fanRows).performClick();
        DataActivity data = next(fans, DataActivity.class);
        RecyclerView works = find(data, R.id.data_rv);
        waitFor(() -> works.getAdapter().getItemCount() == 10);
        assertEquals(name, text(data, R.id.tv_name));
        assertEquals("作品 11", text(data, R.id.tv_zuopin));
        // The first pull-up loads page 2 with the eleventh work; the second gets an empty page,
        // shows the no-more toast and leaves the count at 11.
        pullUp(data);
        waitFor(() -> works.getAdapter().getItemCount() == 11);
        pullUp(data);
        waitFor(() -> ShadowToast.showedToast("没有更多数据！"));
        assertEquals(11, works.getAdapter().getItemCount());

        // After scrolling back to the top, the first row is the newest work, 11, so its second
        // picture URL ends in w11b.png and the pager still starts at index 0.
        works.scrollToPosition(0);
        row(works).performClick();
        Intent album = shadowOf(data).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS).get(1).endsWith("/pic/w11b.png"));
        assertEquals(0, album.getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));
        click(data, R.id.img_xiaoxi);
        Intent chat = shadowOf(data).getNextStartedActivity();
        assertEquals(SiXiActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the profile owner's uid as to_uid and the name shown in the fan
        // row.
        assertEquals(c[0], chat.getStringExtra("to_uid"));
        assertEquals(name, chat.getStringExtra("name"));
    }

    /** J19：设置：名字、性别、生日（yyyy-MM-dd）、签名、相册头像上传、新手机号（类型 4 验证码），保存后 userInfo 就是这些 */
    @Test
    public void settingsEditAvatarNewMobileAndSave() throws Exception {
        String mobile = Jobs.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_me);
        click(fragment(main, WoDeFragment.class).getView(), R.id.img_shezhi);
        SettingActivity set = next(main, SettingActivity.class);
        // Waiting for the stored mobile to appear ensures userInfo has loaded before any field is
        // edited.
        waitFor(() -> mobile.equals(text(set, R.id.tv_mobile)));

        click(set, R.id.tv_name);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.changename_edit)).setText(" 跳舞的小王 ");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(set, R.id.tv_sex);
        // Option 1 of the sex chooser is saved as user_sex "1".
        choose(1);
        click(set, R.id.tv_time);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1990, 3, 5);
        date.findViewById(R.id.tv_ok).performClick();
        assertEquals("1990-04-05", text(set, R.id.tv_time));
        click(set, R.id.tv_sign);
        AlertDialog signDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) signDialog.findViewById(R.id.changename_edit)).setText("天天练");
        signDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(set, R.id.img_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiangce).performClick();
        // Choosing the album button must start an ACTION_PICK for result; the picked file's Uri is
        // then returned as that result's data.
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = image(0);
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The avat field is filled in once the upload answers, so the preview and save checks wait
        // for it.
        waitFor(() -> field(set, "avat") != null);
        // 预览的地址在 weiwu.web 之下，替身服务器用选中的图回答它
        String preview = (String) field(find(set, R.id.img_user).getTag(), "model");
        assertEquals(System.getProperty("weiwu.web") + "public/images/" + field(set, "avat"), preview);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch(preview));

        click(set, R.id.dangqina_shoujihao);
        // A 10-digit number fails the format check before any request is sent.
        type(set, R.id.phone_num, "1390000000");
        click(set, R.id.img_yanzhengma);
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        String newMobile = Jobs.newMobile();
        type(set, R.id.phone_num, newMobile);
        // With Login.getCode failing, the code request shows the network-error toast; once failing
        // is cleared, the same click sends a code.
        Jobs.server.failing = "Login.getCode";
        click(set, R.id.img_yanzhengma);
        Jobs.waitForToast("网络异常");
        Jobs.server.failing = null;
        click(set, R.id.img_yanzhengma);
        Jobs.waitForToast("验证码已发送");
        // The code the server last issued for this number with type 4 is the one the save must
        // accept.
        type(set, R.id.et_yanzhengma, Jobs.server.lastCode(newMobile, "4"));
        click(set, R.id.tv_titlebar_right);
        waitFor(set::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The saved profile is read back from the server and must hold every edited value,
        // including the new mobile.
        Myinfo_Bean.InfoBean info = myInfo();
        assertEquals("跳舞的小王", info.getUser_name());
        assertEquals("1", info.getUser_sex());
        assertEquals("1990-04-05", info.getUser_birth());
        assertEquals("天天练", info.getUser_sign());
        assertEquals(newMobile, info.getUser_mobile());
        // The stored avatar path ends in /upload/ plus the same avat name used for the preview.
        assertTrue(info.getUser_avat().endsWith("/upload/" + field(set, "avat")));
    }

    /** J19：设置里用相机拍头像：相机写进本应用 FileProvider 的 content:// Uri，拍好后上传这张图 */
    @Test
    public void settingsAvatarFromTheCamera() throws Exception {
        Jobs.login();
        // CAMERA is granted before the activity is built, so tapping the camera button goes
        // straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity set = Robolectric.setupActivity(SettingActivity.class);
        click(set, R.id.img_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiangji).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture intent must name a content Uri from the app's own FileProvider as
        // EXTRA_OUTPUT, not a file Uri.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.ixvera.weiwu.fileprovider", output.getAuthority());
        byte[] photo = Files.readAllBytes(image(0xff0000).toPath());
        // The photo bytes are written to that Uri through the content resolver, as a camera app
        // would write them.
        try (OutputStream out = set.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The result carries no data Intent, so the activity has to read the photo from the Uri it
        // chose itself.
        shadowOf(set).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor(() -> field(set, "avat") != null);
        assertArrayEquals(photo, fetch(System.getProperty("weiwu.web") + "public/images/" + field(set, "avat")));
    }

    /** J20：申请团长：分类下拉来自 getCate，空字段按名字、性别、年龄的顺序拒绝；之后设置页显示“我是团长”并打开团长页 */
    @Test
    public void applyToLeadTeamThenSettingsOpensTeam() throws Exception {
        Jobs.login();
        // 资料还没到（这里是取资料出错）时点团长一行什么也不做
        Jobs.server.failing = "User.userInfo";
        SettingActivity early = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(early, R.id.tv_tuanzhang);
        assertNull(shadowOf(early).getNextStartedActivity());
        Jobs.server.failing = null;
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Before the user is a leader, the row offers to apply; its text is awaited because it
        // depends on the loaded profile.
        waitFor(() -> "申请成为团长".equals(text(set, R.id.tv_tuanzhang)));
        click(set, R.id.tv_tuanzhang);
        SQTuanZhangActivity apply = next(set, SQTuanZhangActivity.class);
        Spinner spinner = find(apply, R.id.spinner);
        // The spinner is filled from getCate with six entries; index 2 is selected for the
        // application.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 6);
        assertEquals("街舞", spinner.getAdapter().getItem(2));
        spinner.setSelection(2);

        // Each tap of the apply button rejects the first empty field in the order name, sex, age,
        // so fields are filled one at a time to reach every message.
        click(apply, R.id.tv_shenqing);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.xingming, "王团长");
        click(apply, R.id.tv_shenqing);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        click(apply, R.id.ll_sex);
        // Option 0 of the sex chooser shows 女.
        choose(0);
        assertEquals("女", text(apply, R.id.sex));
        click(apply, R.id.tv_shenqing);
        assertEquals("请输入年龄", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.age, "45");
        click(apply, R.id.tv_shenqing);
        waitFor(apply::isFinishing);
        assertEquals("申请成功，您已成为团长", ShadowToast.getTextOfLatestToast());

        // A fresh settings screen reloads the profile, which now marks the user as leader and
        // opens the team page instead.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> "我是团长".equals(text(again, R.id.tv_tuanzhang)));
        click(again, R.id.tv_tuanzhang);
        next(again, TuanZhangActivity.class);
    }

    /** J21：团长页：搜索并添加团员、群发消息（空内容拒绝），团员收到；确认后删除团员 */
    @Test
    public void teamAddMemberGroupMessageAndDelete() throws Exception {
        // The member logs in first and keeps that session in m; the user() call that follows makes
        // l the leader whose team screens are driven until use(m).
        String memberMobile = Jobs.login();
        String[] m = session();
        String[] l = user();
        api().applyColonel(l[0], l[1], "李团长", "1", "50", "1").execute();

        ActivityController<TuanZhangActivity> team = Robolectric.buildActivity(TuanZhangActivity.class).setup();
        RecyclerView members = find(team.get(), R.id.tuanzhang_rv);
        click(team.get(), R.id.img_tianjia);
        ZengJiaTuanYuanActivity add = next(team.get(), ZengJiaTuanYuanActivity.class);
        RecyclerView found = find(add, R.id.zengjia_rv);
        // Before searching, the add screen lists more than one user; a search by the member's
        // mobile narrows it to one row.
        waitFor(() -> found.getAdapter().getItemCount() > 1);
        type(add, R.id.search_input, memberMobile);
        ((EditText) find(add, R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        row(found).findViewById(R.id.tv_guanzhu).performClick();
        waitFor(() -> ShadowToast.showedToast("添加成功"));
        // Pausing and resuming the team page reloads its member list, which now holds the added
        // member.
        team.pause().resume();
        waitFor(() -> members.getAdapter().getItemCount() == 1);

        click(team.get(), R.id.img_xianxi);
        // The message list is built from the intent the team page started, so it opens with
        // whatever extras the team page set.
        ActivityController<QunFaXiaoXiActivity> list = Robolectric.buildActivity(QunFaXiaoXiActivity.class, shadowOf(team.get()).getNextStartedActivity()).setup();
        click(list.get(), R.id.img_xianxi);
        FaXiaoXiActivity send = next(list.get(), FaXiaoXiActivity.class);
        // An empty message is rejected; the filled one is sent and the sending screen finishes.
        click(send, R.id.tv_fasong);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(send, R.id.search_input, "今晚八点练舞");
        click(send, R.id.tv_fasong);
        waitFor(send::isFinishing);
        // Pausing and resuming reloads the sent list, which then shows the one message.
        list.pause().resume();
        RecyclerView sent = find(list.get(), R.id.rv_qunfaxiaoxi);
        waitFor(() -> sent.getAdapter().getItemCount() == 1);

        // Switching to the member's session, the inbox built next shows the leader's message.
        use(m);
        QunFaXiaoXiActivity inbox = Robolectric.buildActivity(QunFaXiaoXiActivity.class).setup().get();
        RecyclerView got = find(inbox, R.id.rv_qunfaxiaoxi);
        waitFor(() -> got.getAdapter().getItemCount() == 1);
        assertEquals("今晚八点练舞", ((TextView) row(got).findViewById(R.id.tv_neirong)).getText().toString());

        // Deleting goes through a confirm dialog; only its positive button removes the member,
        // after which the list is empty and getmyMember answers page 1 with code 1.
        row(members).findViewById(R.id.img_guanzhu).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功") && members.getAdapter().getItemCount() == 0);
        assertEquals(1, api().getmyMember(l[0], l[1], "1").execute().body().getCode());
    }

    /** 规则：粉丝行按 is_follow 0/1 显示 关注/已关注（复用的行也跟着变），关注行都是已关注 */
    @Test
    public void followIconFollowsIsFollowOnRecycledRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        FenSi_Bean.InfoBean fan = new FenSi_Bean.InfoBean();
        // is_follow 1 shows the followed icon; rebinding the same holder after setting it to 0
        // must switch the icon back, so a recycled row does not keep its old state.
        fan.setIs_follow(1);
        FenSi_Adapter fans = new FenSi_Adapter(host, Arrays.asList(fan));
        FenSi_Adapter.VH holder = fans.createViewHolder(parent, 0);
        fans.bindViewHolder(holder, 0);
        assertEquals(R.mipmap.btn_yiguanzhu, icon(holder.itemView, R.id.img_guanzhu));
        fan.setIs_follow(0);
        fans.bindViewHolder(holder, 0);
        assertEquals(R.mipmap.btn_guanzhu, icon(holder.itemView, R.id.img_guanzhu));

        // The same bean, now with is_follow 0, still shows the followed icon in the follows
        // adapter, since every row there is a followed user.
        GuanZhu_Adapter follows = new GuanZhu_Adapter(host, Arrays.asList(fan));
        GuanZhu_Adapter.VH row = follows.createViewHolder(parent, 0);
        follows.bindViewHolder(row, 0);
        assertEquals(R.mipmap.btn_yiguanzhu, icon(row.itemView, R.id.img_guanzhu));
    }

    /** 规则：设置页保存——取验证码先查空号和 11 位；新手机号没有验证码不保存；不换号时原号不变；生日框从已显示的日期开始 */
    @Test
    public void settingsSaveBranches() throws Exception {
        String mobile = Jobs.login();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> mobile.equals(text(set, R.id.tv_mobile)));
        click(set, R.id.dangqina_shoujihao);
        // Tapping the current mobile reveals the verification-code row.
        assertEquals(View.VISIBLE, find(set, R.id.yanzhengma).getVisibility());
        // With the phone field empty, asking for a code gives the empty-number toast.
        click(set, R.id.img_yanzhengma);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(set, R.id.phone_num, Jobs.newMobile());
        // Saving with a new number and no code shows the wrong-code toast, keeps the screen open
        // and leaves the stored mobile unchanged.
        click(set, R.id.tv_titlebar_right);
        Jobs.waitForToast("验证码错误");
        assertFalse(set.isFinishing());
        assertEquals(mobile, myInfo().getUser_mobile());

        SettingActivity keep = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> mobile.equals(text(keep, R.id.tv_mobile)));
        // Month 0 is January; reopening the dialog and pressing OK without changes must keep
        // 2001-01-09, since the picker starts from the date already shown.
        click(keep, R.id.tv_time);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2001, 0, 9);
        date.findViewById(R.id.tv_ok).performClick();
        click(keep, R.id.tv_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("2001-01-09", text(keep, R.id.tv_time));
        // This screen never opened the new-number row, so the save keeps the original mobile and
        // stores only the new birthday.
        click(keep, R.id.tv_titlebar_right);
        waitFor(keep::isFinishing);
        assertEquals(mobile, myInfo().getUser_mobile());
        assertEquals("2001-01-09", myInfo().getUser_birth());
    }

    // ------------------------------------------------------------ helpers

    private static int count(View root, int id) {
        // Returns -1 when the view is missing or has no adapter yet, so conditions comparing
        // against an expected count stay false until the list is set up.
        RecyclerView rv = find(root, id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv) {
        // Layout runs first so rows bound since the last pass exist as children; the result is
        // null when the list has no children.
        layout();
        return rv.getChildAt(0);
    }

    /** 列表拉到底，再上拉一次 */
    private static void pullUp(Activity a) {
        RecyclerView rv = find(a, R.id.data_rv);
        // Scrolls to the last item and lays out so the list sits at its end; then the swipe from y
        // 400 up to 100 triggers loading the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout();
        swipe(find(a, R.id.swipeRefreshLayout), 400, 100);
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; any
            // reflection failure becomes an AssertionError so the test fails.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
