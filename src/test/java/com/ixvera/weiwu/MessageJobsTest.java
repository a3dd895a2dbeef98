/*
 * Robolectric tests for commenting, follows and favourites, the messages tab and private chat,
 * plus the list rules those screens share. Data is seeded through api() calls unwrapped by ok(),
 * then activities are built and checked by waiting for rows that show a given text. row(rv, text)
 * polls until some child of the list contains a TextView whose text equals that string, searching
 * depth-first with shown(). user() adds the display name to Jobs.user()'s uid and token, and
 * video() posts a work whose title holds the uid so that videoId() can search it back as the only
 * match. Server failures are forced by setting Jobs.server.failing to an endpoint name and
 * clearing it afterwards.
 */
package com.ixvera.weiwu;

import static com.ixvera.weiwu.Jobs.api;
import static com.ixvera.weiwu.Jobs.click;
import static com.ixvera.weiwu.Jobs.find;
import static com.ixvera.weiwu.Jobs.myInfo;
import static com.ixvera.weiwu.Jobs.next;
import static com.ixvera.weiwu.Jobs.swipe;
import static com.ixvera.weiwu.Jobs.text;
import static com.ixvera.weiwu.Jobs.type;
import static com.ixvera.weiwu.Jobs.use;
import static com.ixvera.weiwu.Jobs.waitFor;
import static com.ixvera.weiwu.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvera.weiwu.activity.DataActivity;
import com.ixvera.weiwu.activity.HuoDongActivity;
import com.ixvera.weiwu.activity.JinRi_FenSiActivity;
import com.ixvera.weiwu.activity.JinRi_PingLunActivity;
import com.ixvera.weiwu.activity.JinRi_ZanActivity;
import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.activity.PingLunActivity;
import com.ixvera.weiwu.activity.PingLunNeiRongActivity;
import com.ixvera.weiwu.activity.QunFaXiaoXiActivity;
import com.ixvera.weiwu.activity.ShouYeXQActivity;
import com.ixvera.weiwu.activity.SiXiActivity;
import com.ixvera.weiwu.activity.XiTongXiaoXiActivity;
import com.ixvera.weiwu.activity.ZengJiaTuanYuanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import retrofit2.Call;

/**
 * J13 评论、J14 关注与收藏、J15 消息、J16 私信，以及它们依靠的规则
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * JUnit makes a new instance per test method, so each test has its own Server rule.
     */
    @Rule
    public final Jobs.Server server = new Jobs.Server();

    /** J13：从视频卡片的评论进入，空内容被拒绝，发表后评论出现在列表里 */
    @Test
    public void commentOnAVideoCard() {
        String[] me = user();
        // The list screen is opened with the unique title as its search key, so the card for this
        // work can be found by title.
        String title = video(me);
        ShouYeXQActivity xq = list(title);
        View card = row(find(xq, R.id.jiaoxue_rv), title);
        card.findViewById(R.id.pinglun).performClick();
        PingLunActivity pl = next(xq, PingLunActivity.class);
        // The new work has no comments, so the comment screen's first load ends with the no-more
        // toast.
        waitForToast("没有更多数据了");
        click(pl, R.id.tv_fabiao);
        assertEquals("请先输入评论的内容！", ShadowToast.getTextOfLatestToast());
        type(pl, R.id.search_input, "跳得真好");
        click(pl, R.id.tv_fabiao);
        waitForToast("评论成功");
        row(find(pl, R.id.pinglun_rv), "跳得真好");
        // After a successful post, the input box is cleared.
        assertEquals("", text(pl, R.id.search_input));
    }

    /** J14：关注一位作者、收藏一个作品后，第二个页签列出他们；点作者打开他的主页 */
    @Test
    public void followsAndFavouritesTab() {
        String[] author = user();
        String title = video(author);
        String[] me = user();
        // Following the author and favouriting the work give the follows tab one author row and
        // one favourite row.
        ok(api().addFollow(me[0], me[1], author[0]));
        ok(api().addFavor(me[0], me[1], videoId(title)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_attention);
        ViewPager pager = find(main, R.id.yundongtuan_vp);
        // The author row reports the one work the author posted.
        View authorRow = row(find(pager, R.id.gzzuozhe_rv), author[2]);
        assertEquals("作品1", ((TextView) authorRow.findViewById(R.id.tv_zuopin)).getText().toString());
        // Tapping the tab labelled 教学培训 moves the pager to page 1, where the favourited work is
        // listed.
        shown(find(main, R.id.yundongtuan_tab), "教学培训").performClick();
        assertEquals(1, pager.getCurrentItem());
        row(find(pager, R.id.jiaoxue_rv), title);
        authorRow.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), profile.getComponent().getClassName());
        // The author's profile is opened with the author's uid as the uid extra.
        assertEquals(author[0], profile.getStringExtra("uid"));
    }

    /** J15：消息页签：系统消息，当日粉丝、点赞、评论（评论行打开评论内容） */
    @Test
    public void messagesTab() {
        String[] me = user();
        String title = video(me);
        String id = videoId(title);
        String[] fan = user();
        // A second user follows, likes and comments on the work, giving the owner one new fan, one
        // like and one comment for the day.
        ok(api().addFollow(fan[0], fan[1], me[0]));
        ok(api().addLike(fan[0], fan[1], id));
        ok(api().addComment(fan[0], fan[1], id, "学会了"));
        use(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_chat);
        View system = row(find(main, R.id.zuopin_rv), "系统消息");
        system.performClick();
        XiTongXiaoXiActivity xt = next(main, XiTongXiaoXiActivity.class);
        // The system message list shows the welcome notice.
        row(find(xt, R.id.rv), "欢迎使用！发布作品、参加活动，和舞友一起分享跳舞的快乐。");

        JinRi_FenSiActivity fs = next(main, R.id.fensi_tv, JinRi_FenSiActivity.class);
        row(find(fs, R.id.fensi_rv), fan[2]);
        // Both the fan total and the day's new-fan line read 1.
        assertEquals("1", text(fs, R.id.tv_fensi));
        assertEquals("当日新增粉丝数： 1", text(fs, R.id.tv_jinrifensi));

        JinRi_ZanActivity zan = next(main, R.id.zan_tv, JinRi_ZanActivity.class);
        View liked = row(find(zan, R.id.zan_rv), "1");
        assertEquals("1", ((TextView) liked.findViewById(R.id.shijian)).getText().toString());

        JinRi_PingLunActivity jp = next(main, R.id.pinglun_tv, JinRi_PingLunActivity.class);
        View commented = row(find(jp, R.id.pinglun_rv), "1");
        // Only the ll_pinglun part of the comment row is clicked; it opens the comment content
        // screen, which lists the posted comment.
        commented.findViewById(R.id.ll_pinglun).performClick();
        PingLunNeiRongActivity nr = next(jp, PingLunNeiRongActivity.class);
        row(find(nr, R.id.pinglun_rv), "学会了");
    }

    /** J16：消息页签的私信行打开对话，空内容被拒绝，发出的消息显示在对话里 */
    @Test
    public void privateChat() {
        String[] me = user();
        String[] friend = user();
        // The friend messages me first, so my messages tab has a chat row named after the friend.
        ok(api().sendMsg(friend[0], friend[1], me[0], "周末一起跳吗"));
        use(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_chat);
        View chatRow = row(find(main, R.id.zuopin_rv), friend[2]);
        chatRow.performClick();
        SiXiActivity chat = next(main, SiXiActivity.class);
        assertEquals(friend[2], text(chat, R.id.title));
        View theirs = row(find(chat, R.id.zan_rv), "周末一起跳吗");
        // A received message shows in the rv_to part of its row; the one sent below shows in
        // rv_my.
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.rv_to).getVisibility());
        // An empty message is rejected before anything is sent.
        click(chat, R.id.tv_fafong);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.search_input, "好呀");
        click(chat, R.id.tv_fafong);
        waitForToast("发送成功");
        View mine = row(find(chat, R.id.zan_rv), "好呀");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rv_my).getVisibility());
    }

    /** 规则：只有空格的评论和私信按空内容拒绝，什么都不发出 */
    @Test
    public void blankTextIsNotSent() {
        String[] me = user();
        String id = videoId(video(me));
        String[] friend = user();
        PingLunActivity pl = Robolectric.buildActivity(PingLunActivity.class,
                new Intent().putExtra("video_id", id)).setup().get();
        waitForToast("没有更多数据了");
        // Three spaces count as empty for both comment and chat.
        type(pl, R.id.search_input, "   ");
        click(pl, R.id.tv_fabiao);
        assertEquals("请先输入评论的内容！", ShadowToast.getTextOfLatestToast());
        SiXiActivity chat = Robolectric.buildActivity(SiXiActivity.class,
                new Intent().putExtra("to_uid", me[0]).putExtra("name", "x")).setup().get();
        type(chat, R.id.search_input, "   ");
        click(chat, R.id.tv_fafong);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Code 1 for page 1 of comments and of private messages shows the server stored neither
        // blank text.
        assertEquals(1, ok(api().getCommList(id, "1")).getCode());
        assertEquals(1, ok(api().privateMsg(friend[0], friend[1], me[0], "1")).getCode());
    }

    /** 规则：加载更多得到 code 1（没有更多）时提示，列表保持原样 */
    @Test
    public void noMoreOnLoadMoreKeepsTheList() {
        String[] me = user();
        String id = videoId(video(me));
        ok(api().addComment(me[0], me[1], id, "第一条"));
        PingLunActivity pl = Robolectric.buildActivity(PingLunActivity.class,
                new Intent().putExtra("video_id", id)).setup().get();
        RecyclerView comments = find(pl, R.id.pinglun_rv);
        row(comments, "第一条");
        // The upward swipe from y 600 to 300 asks for the next page; the single comment already
        // fills page 1, so the next page is empty.
        swipe(find(pl, R.id.swipeRefreshLayout), 600, 300);
        waitForToast("没有更多数据了");
        assertEquals(1, comments.getAdapter().getItemCount());

        XiTongXiaoXiActivity xt = Robolectric.setupActivity(XiTongXiaoXiActivity.class);
        RecyclerView notices = find(xt, R.id.rv);
        waitFor(() -> notices.getAdapter().getItemCount() == 1);
        // Clearing recorded toasts makes the following wait see only a toast raised by this list's
        // load-more.
        ShadowToast.reset();
        swipe(find(xt, R.id.swipeRefreshLayout), 600, 300);
        waitForToast("没有更多数据了");
        assertEquals(1, notices.getAdapter().getItemCount());
    }

    /** 规则：加载更多失败（服务器出错、断网）时提示并收起，页码退回，再上拉取的还是这一页 */
    @Test
    public void failedLoadMoreStopsAndAsksForThePageAgain() {
        String[] me = user();
        String id = videoId(video(me));
        // Eleven comments make a full first page of 10 and one more on page 2.
        for (int i = 0; i < 11; i++) {
            ok(api().addComment(me[0], me[1], id, "评论" + i));
        }
        PingLunActivity pl = Robolectric.buildActivity(PingLunActivity.class,
                new Intent().putExtra("video_id", id)).setup().get();
        RecyclerView comments = find(pl, R.id.pinglun_rv);
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
        comments.scrollBy(0, 100000);
        // While the failing endpoint is set, the pull shows the list shifted, then the
        // network-error toast, and the list returns to translation 0.
        Jobs.server.failing = "Video.getCommList";
        swipe(find(pl, R.id.swipeRefreshLayout), 600, 300);
        assertTrue(comments.getTranslationY() != 0);
        waitForToast("网络异常");
        assertEquals(0, comments.getTranslationY(), 0);
        Jobs.server.failing = null;
        // With the failure cleared, the same pull asks for page 2 again and the eleventh comment
        // arrives.
        swipe(find(pl, R.id.swipeRefreshLayout), 600, 300);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);
    }

    /** 规则：第一页（刷新、新的搜索）是空页或 code 1 时列表清空，不留上一次的行 */
    @Test
    public void emptyFirstPageEmptiesTheList() {
        String[] author = user();
        String[] me = user();
        ok(api().addFollow(me[0], me[1], author[0]));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_attention);
        RecyclerView authors = find(main, R.id.gzzuozhe_rv);
        row(authors, author[2]);
        // Calling addFollow again for the same pair is what empties this follow list, so the
        // refresh below must clear the old row.
        ok(api().addFollow(me[0], me[1], author[0]));
        swipe((View) authors.getParent(), 100, 600);
        waitFor(() -> authors.getAdapter().getItemCount() == 0);

        HuoDongActivity acts = Robolectric.setupActivity(HuoDongActivity.class);
        RecyclerView actRows = find(acts, R.id.fensi_rv);
        // The activity list starts with two rows; a search with no match must leave it empty.
        waitFor(() -> actRows.getAdapter().getItemCount() == 2);
        type(acts, R.id.search_input, "没有这个活动");
        ((EditText) find(acts, R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> actRows.getAdapter().getItemCount() == 0);

        ZengJiaTuanYuanActivity add = Robolectric.setupActivity(ZengJiaTuanYuanActivity.class);
        RecyclerView people = find(add, R.id.zengjia_rv);
        // The add-member list has more than one user before a search with no match clears it.
        waitFor(() -> people.getAdapter().getItemCount() > 1);
        type(add, R.id.search_input, "没有这个人");
        ((EditText) find(add, R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> people.getAdapter().getItemCount() == 0);
    }

    /** 规则：msg_type 2（群发消息）的行打开群消息列表 */
    @Test
    public void groupMessageRowOpensGroupMessages() {
        String[] leader = user();
        String[] member = user();
        // The leader applies, adds the member and sends a group message, so the member's chats
        // include a group message row.
        ok(api().applyColonel(leader[0], leader[1], "团长", "1", "30", "1"));
        ok(api().addMember(leader[0], leader[1], member[0]));
        ok(api().multiUserMsg(leader[0], leader[1], "今晚八点广场集合"));
        use(member);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_chat);
        View group = row(find(main, R.id.zuopin_rv), "群发消息");
        group.performClick();
        QunFaXiaoXiActivity qf = next(main, QunFaXiaoXiActivity.class);
        row(find(qf, R.id.rv_qunfaxiaoxi), "今晚八点广场集合");
    }

    // ------------------------------------------------------------ 帮助方法

    private static <T> T ok(Call<T> call) {
        try {
            // IOExceptions become AssertionErrors so a failed request fails the test at once.
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 注册并登录一个新用户（存进 SUtils），返回 {uid, token, 名字} */
    private static String[] user() {
        // copyOf pads the uid and token pair to three entries; the third is filled with the
        // display name from the profile of the user just created.
        String[] u = Arrays.copyOf(Jobs.user(), 3);
        u[2] = myInfo().getUser_name();
        return u;
    }

    /** 这个用户发布一个图片作品（广场舞），返回独有的标题 */
    private static String video(String[] u) {
        // The title embeds the uid, so it differs for every user and a title search finds only
        // this work.
        String title = "作品" + u[0] + "号";
        ok(api().getaddVideo(u[0], u[1], "1", title, "pic/t.png", "", "广州市", "练习"));
        return title;
    }

    private static String videoId(String title) {
        // Searches by title and takes the first result's id; this relies on video() giving each
        // title a unique value.
        return ok(api().getVideoList(null, null, "1", null, "3", title, "1")).getInfo().get(0).getVideo_id();
    }

    /** 首页分类的排行榜，按标题搜索 */
    private static ShouYeXQActivity list(String key) {
        // The list screen is opened for category 1 with the key as its search text.
        return Robolectric.buildActivity(ShouYeXQActivity.class, new Intent()
                .putExtra("type", "1").putExtra("key", key).putExtra("type_name", "广场舞")).setup().get();
    }

    /** 等到列表里出现显示这段文字的一行，返回这一行 */
    private static View row(RecyclerView rv, String text) {
        // A one-element array lets the lambda store the match; the loop keeps the last matching
        // child, and polling goes on until one is found.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (shown(rv.getChildAt(i), text) != null) {
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** v 里显示这段文字的控件，没有则为 null */
    private static View shown(View v, String text) {
        // The whole text must be equal, so a row that only contains the string does not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched in order and depth-first, and the first match found is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
