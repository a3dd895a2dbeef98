/*
 * Robolectric tests for the home screen, the ranking screen opened by search, video-card actions,
 * city filtering and activity voting, all run against the stub server that the Jobs.Server rule
 * starts. Each test creates users and posts through the app's own Retrofit interface, builds
 * MainActivity with main(), and then follows each started intent with next or started. Network
 * callbacks land on the main looper, so every check on list contents polls through waitFor. The
 * helpers searchFrom, list, row, rowTitle, viewHolder and pull open the ranking screen, reach a
 * tab's RecyclerView, scroll to rows and drive the refresh layout. Order matters: the session
 * stored by the latest user() or login() call is the viewer of every screen built after it.
 */
package com.ixvera.weiwu;

import static com.ixvera.weiwu.Jobs.api;
import static com.ixvera.weiwu.Jobs.click;
import static com.ixvera.weiwu.Jobs.find;
import static com.ixvera.weiwu.Jobs.icon;
import static com.ixvera.weiwu.Jobs.next;
import static com.ixvera.weiwu.Jobs.pick;
import static com.ixvera.weiwu.Jobs.started;
import static com.ixvera.weiwu.Jobs.swipe;
import static com.ixvera.weiwu.Jobs.text;
import static com.ixvera.weiwu.Jobs.use;
import static com.ixvera.weiwu.Jobs.user;
import static com.ixvera.weiwu.Jobs.waitFor;
import static com.ixvera.weiwu.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.ixvera.weiwu.activity.BannerActivity;
import com.ixvera.weiwu.activity.DataActivity;
import com.ixvera.weiwu.activity.ErWeiMaActivity;
import com.ixvera.weiwu.activity.HuoDongActivity;
import com.ixvera.weiwu.activity.HuoDongXQActivity;
import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.activity.PingLunActivity;
import com.ixvera.weiwu.activity.ShouYeXQActivity;
import com.ixvera.weiwu.activity.VodeoActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * J8 首页、J9 排行榜、J10 作品卡片、J11 二维码、J12 活动，以及分页、图标状态、选城市的规则。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The rule runs per test, but the server behind it is a static started once per JVM, so
     * anything posted here is still there for later tests and classes; unique keys keep those
     * posts apart.
     */
    @Rule
    public final Jobs.Server server = new Jobs.Server();

    /** J8：首页轮播和分类，点轮播、点分类、搜索（只认搜索键） */
    @Test
    public void homeShowsBannerAndCategoriesAndOpensThem() throws IOException {
        // Registers a fresh user and stores its uid and token, so MainActivity is built as a
        // logged-in viewer.
        Jobs.login();
        MainActivity main = main();
        RecyclerView grid = find(main, R.id.rv_home);
        // The grid is filled by an asynchronous callback, so it is empty right after setup; poll
        // until the six category cells from the server are laid out.
        waitFor(() -> grid.getChildCount() == 6);
        Banner banner = find(main, R.id.banner);
        // The first banner child opens the ad page, whose WebView URL is the weiwu.web base
        // followed by the ad path with ad_id 1.
        banner.getChildAt(0).performClick();
        BannerActivity ad = next(main, BannerActivity.class);
        String page = shadowOf((WebView) find(ad, R.id.wed)).getLastLoadedUrl();
        assertEquals(System.getProperty("weiwu.web") + "index.php/api/ad/index?&ad_id=1", page);
        // A real HTTP request from the test thread proves that the URL the WebView was given is
        // actually served.
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

        grid.getChildAt(0).performClick();
        ShouYeXQActivity cate = next(main, ShouYeXQActivity.class);
        assertEquals("广场舞", text(cate, R.id.title));
        // The category's type travels as a String extra, so "1" is compared as text, not as an
        // int.
        assertEquals("1", cate.getIntent().getStringExtra("type"));

        EditText search = find(main, R.id.search_input);
        search.setText(" 街舞 ");
        // Only the search key starts a search; DONE must leave the started-activity queue empty,
        // which the null check proves.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The padded query " 街舞 " still finds the seeded row below, and the input box is expected
        // to be cleared afterwards.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShouYeXQActivity found = next(main, ShouYeXQActivity.class);
        assertEquals("搜索结果", text(found, R.id.title));
        assertEquals("", search.getText().toString());
        RecyclerView rv = list(found, 0);
        row(rv, "街舞 Breaking 基本功");
    }

    /** J11：首页二维码按钮打开二维码页，显示服务器给的图 */
    @Test
    public void qrCodePageShowsTheImage() {
        Jobs.login();
        MainActivity main = main();
        click(main, R.id.img_erweima);
        ErWeiMaActivity qr = next(main, ErWeiMaActivity.class);
        assertEquals("二维码", text(qr, R.id.title));
        ImageView img = find(qr, R.id.img_erweima);
        // The QR image arrives asynchronously, so poll until the ImageView has a drawable.
        waitFor(() -> img.getDrawable() != null);
    }

    /** J9：排行榜三个标签各按周/月/总取列表，点标签翻页（到底的 code 1 见分页规则） */
    @Test
    public void rankingsShowEachTabAndSwitchByTab() throws IOException {
        // Two posts in the same city under one unique key, so every tab's search result is exactly
        // these two.
        String[] author = user();
        String key = key();
        post(author, "1", key + "甲", "广州市", "");
        post(author, "1", key + "乙", "广州市", "");
        MainActivity main = main();
        ShouYeXQActivity xq = searchFrom(main, key);
        // Both posts are new, so each of the three ranking periods lists the same two items.
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView rv = list(xq, tab);
            // rv is a fresh effectively final local in each iteration, which lets the lambda
            // capture it.
            waitFor(() -> rv.getAdapter().getItemCount() == 2);
            row(rv, key + "甲");
        }
        ViewGroup tabs = find(xq, R.id.xiangqing_tab);
        assertEquals("总人气榜", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Clicking the third tab view must move the ViewPager to index 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) find(xq, R.id.xiangqing_vp)).getCurrentItem());
    }

    /** 规则：上拉加载追加下一页，到底（code 1）保留列表，下拉刷新换成第一页；活动列表同样 */
    @Test
    public void pagingAppendsKeepsAtTheEndAndRefreshReplaces() throws IOException {
        String[] author = user();
        String key = key();
        // Twelve posts with a page size of ten: the first load shows 10, and one pull-up appends
        // the remaining 2.
        for (int i = 0; i < 12; i++) {
            post(author, "1", key + i, "深圳市", "");
        }
        MainActivity main = main();
        RecyclerView rv = list(searchFrom(main, key), 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        pull(rv, false);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // key+0 is the oldest post, so it sits on page two; row() scrolls through all 12 rows to
        // find it.
        row(rv, key + 0);
        // A third page has nothing left (server code 1), so the list must stay at 12; translationY
        // returning to 0 shows that the pull animation has ended.
        pull(rv, false);
        waitFor(() -> rv.getTranslationY() == 0);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Pulling down reloads page one and replaces the list, not appends to it: 12 rows go back
        // to 10, with the newest post, key+11, first.
        pull(rv, true);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(key + 11, rowTitle(rv, 0));

        // The activity list has two seeded entries, so a pull-up there also hits the end and keeps
        // both.
        click(main, R.id.img);
        HuoDongActivity acts = next(main, HuoDongActivity.class);
        RecyclerView arv = find(acts, R.id.fensi_rv);
        waitFor(() -> arv.getAdapter().getItemCount() == 2);
        pull(arv, false);
        waitFor(() -> arv.getTranslationY() == 0);
        assertEquals(2, arv.getAdapter().getItemCount());
    }

    /** 规则：选城市（省、市、区三层）发出 MessageCity，三个标签都按这个城市重新取；再进来仍是这个城市 */
    @Test
    public void pickingACityReloadsEveryTab() throws IOException {
        String[] author = user();
        String key = key();
        post(author, "1", key + "广州", "广州市", "");
        post(author, "1", key + "深圳", "深圳市", "");
        MainActivity main = main();
        ShouYeXQActivity xq = searchFrom(main, key);
        // Wait until the unfiltered total tab holds both cities before filtering, so the drop to
        // one item below really comes from the city change.
        waitFor(() -> list(xq, 2).getAdapter().getItemCount() == 2);
        // The spinner opens three list dialogs in turn (province, city, district); pick waits for
        // each dialog before choosing.
        click(xq, R.id.spinner);
        pick("广东省");
        pick("广州市");
        pick("天河区");
        // The spinner shows the city level, not the district chosen last.
        assertEquals("广州市", text(xq, R.id.spinner));
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView rv = list(xq, tab);
            waitFor(() -> rv.getAdapter().getItemCount() == 1);
            assertEquals(key + "广州", rowTitle(rv, 0));
        }
        // A new search from the same MainActivity opens a new screen that must still be filtered
        // to the chosen city.
        ShouYeXQActivity again = searchFrom(main, key);
        assertEquals("广州市", text(again, R.id.spinner));
        RecyclerView rv = list(again, 1);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }

    /** J10：卡片上的评论、作者资料（自己的不行）、播放、看图、分享、举报 */
    @Test
    public void videoCardActionsOpenTheirScreens() throws IOException {
        String[] author = user();
        String key = key();
        // One post with two pictures, one video post made directly through getaddVideo, and then a
        // post by a new user who becomes the stored viewer, so the "我的" row is the viewer's own
        // work.
        post(author, "1", key + "图", "", "pic/a1.png,pic/a2.png");
        api().getaddVideo(author[0], author[1], "1", key + "视频", "", "pic/v.mp4", "", "").execute();
        post(user(), "1", key + "我的", "", "");
        ShouYeXQActivity xq = searchFrom(main(), key);
        RecyclerView rv = list(xq, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // Tapping the viewer's own name only shows a toast and starts no activity.
        row(rv, key + "我的").findViewById(R.id.ll_name).performClick();
        assertEquals("不能查看自己的资料", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(xq).getNextStartedActivity());
        row(rv, key + "视频").findViewById(R.id.ll_name).performClick();
        assertEquals(author[0], started(xq, DataActivity.class).getStringExtra("uid"));
        // Clearing uid and token makes the next screen a guest view; the actions after this still
        // use the earlier screen xq.
        use(new String[]{null, null});   // 没有登录（没存 uid）时也能看作者资料
        ShouYeXQActivity guest = searchFrom(main(), key);
        row(list(guest, 0), key + "视频").findViewById(R.id.ll_name).performClick();
        assertEquals(author[0], started(guest, DataActivity.class).getStringExtra("uid"));
        row(rv, key + "视频").findViewById(R.id.pinglun).performClick();
        // The comment screen must receive the video's id as an extra.
        assertTrue(started(xq, PingLunActivity.class).hasExtra("video_id"));

        row(rv, key + "视频").performClick();
        VodeoActivity play = next(xq, VodeoActivity.class);
        // The play URL is built from the stored path, so only its suffix is checked.
        assertTrue(play.getIntent().getStringExtra("url").endsWith("/pic/v.mp4"));
        assertEquals(key + "视频", play.getIntent().getStringExtra("title"));

        row(rv, key + "图").performClick();
        Intent pager = started(xq, PhotoPagerActivity.class);
        // Tapping an image row opens the photo pager with both picture URLs, starting at position
        // 0.
        assertEquals(2, pager.getStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS).size());
        assertEquals(0, pager.getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));

        row(rv, key + "图").findViewById(R.id.fenxiang).performClick();
        // The share dialog's first item is picked; success is shown only by the toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());

        row(rv, key + "图").findViewById(R.id.jubao).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The report dialog's button sends the report, shows the toast and dismisses the dialog.
        report.findViewById(R.id.btn_xiangce).performClick();
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
    }

    /** 规则：点赞、收藏、关注后列表重取，图标换成 _s；再点一次取消，换回原图标 */
    @Test
    public void likeFavourFollowIconsFollowTheServer() throws IOException {
        String[] author = user();
        String key = key();
        post(author, "1", key, "", "");
        // Switches the stored session to a second user, so the likes, favourites and follow act on
        // someone else's post.
        user();
        MainActivity main = main();
        RecyclerView rv = list(searchFrom(main, key), 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Each entry holds the view to tap, the ImageView inside it and the selected (_s) icon
        // that view must show afterwards.
        int[][] actions = {{R.id.dianzan, R.id.img_dianzan, R.mipmap.icon_dianzan_s},
                {R.id.shoucang, R.id.img_shoucang, R.mipmap.icon_shoucang_s},
                {R.id.guanzhu, R.id.img_guanzhu, R.mipmap.icon_guanzhu_s}};
        String[] done = {"点赞成功", "收藏成功", "关注成功"};
        for (int i = 0; i < 3; i++) {
            int[] a = actions[i];
            row(rv, key).findViewById(a[0]).performClick();
            // The toast comes first; the icon changes only after the list is fetched again, so it
            // is polled separately.
            waitForToast(done[i]);
            waitFor(() -> icon(row(rv, key), a[1]) == a[2]);
        }
        // One like from one user gives a like count of "1".
        assertEquals("1", ((TextView) row(rv, key).findViewById(R.id.tv_dianzan)).getText().toString());
        // A second tap on follow cancels it; the like icon must stay selected, which shows the
        // states are independent.
        row(rv, key).findViewById(R.id.guanzhu).performClick();
        waitForToast("取消关注");
        waitFor(() -> icon(row(rv, key), R.id.img_guanzhu) == R.mipmap.icon_guanzhu);
        assertEquals(R.mipmap.icon_dianzan_s, icon(row(rv, key), R.id.img_dianzan));
    }

    /** J12：活动列表、搜索（下拉刷新仍按搜索词），活动详情里投票（每人每个作品一票）、点赞、看图 */
    @Test
    public void activitiesSearchThenVoteOncePerEntry() {
        // Uses the server's seeded activities: two in total, one of which matches "街舞".
        Jobs.login();
        MainActivity main = main();
        click(main, R.id.img);
        HuoDongActivity acts = next(main, HuoDongActivity.class);
        RecyclerView arv = find(acts, R.id.fensi_rv);
        waitFor(() -> arv.getAdapter().getItemCount() == 2);
        EditText search = find(acts, R.id.search_input);
        search.setText("街舞");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> arv.getAdapter().getItemCount() == 1);
        // Pulling down to refresh must reuse the search term, so the count stays at 1 rather than
        // going back to 2.
        pull(arv, true);
        waitFor(() -> arv.getTranslationY() == 0);
        assertEquals(1, arv.getAdapter().getItemCount());
        RecyclerView.ViewHolder act = viewHolder(arv, 0);
        assertEquals("街舞挑战赛", ((TextView) act.itemView.findViewById(R.id.acti_name)).getText().toString());
        act.itemView.performClick();
        HuoDongXQActivity xq = next(acts, HuoDongXQActivity.class);
        assertEquals("2", xq.getIntent().getStringExtra("id"));

        RecyclerView rv = find(xq, R.id.fensi_rv);
        String title = "街舞 Breaking 基本功";
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("2030-06-30结束", text(xq, R.id.end_time));
        // The vote label is a number followed by "票"; strip the suffix to get the starting count,
        // for example "3票" gives 3.
        int votes = Integer.parseInt(text(row(rv, title), R.id.vote_num).replace("票", ""));
        row(rv, title).findViewById(R.id.toupiao).performClick();
        waitForToast("投票成功");
        // After one vote the label must read one more, for example 3 becomes "4票".
        waitFor(() -> text(row(rv, title), R.id.vote_num).equals((votes + 1) + "票"));
        row(rv, title).findViewById(R.id.toupiao).performClick();
        // The same user voting again is refused, and the count stays at votes + 1.
        waitForToast("您已经为该作品投过票了");
        assertEquals((votes + 1) + "票", text(row(rv, title), R.id.vote_num));

        row(rv, title).findViewById(R.id.dianzan).performClick();
        waitForToast("点赞成功");
        waitFor(() -> icon(row(rv, title), R.id.img_dianzan) == R.mipmap.icon_dianzan_s);

        // Tapping the entry's picture opens the photo pager at position 0.
        row(rv, title).findViewById(R.id.jiaoxue_img).performClick();
        Intent pager = started(xq, PhotoPagerActivity.class);
        assertEquals(0, pager.getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));
    }

    // ---------------------------------------------------------------- 帮助方法

    /** 主页（由最后登录的用户来看），它启动时的权限请求先取走 */
    private static MainActivity main() {
        // setup() runs the full create, start and resume lifecycle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty loop drains every intent queued at startup, so later next() and started()
        // calls see only intents that the test itself causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static String key() {
        // A search key that differs between calls, so each test matches only its own posts on the
        // shared server.
        return "k" + System.nanoTime();
    }

    /** 发一个图片作品（thumb 为空时服务器给默认缩略图） */
    private static void post(String[] u, String vc, String title, String city, String thumb) throws IOException {
        // An empty thumb is replaced with "pic/t.png" before sending; code 0 is taken as success,
        // and any other code fails the test at once.
        assertEquals(0, api().getaddVideo(u[0], u[1], vc, title, thumb.isEmpty() ? "pic/t.png" : thumb, "", city, "").execute().body().getCode());
    }

    /** 首页搜索框搜 key，打开排行榜 */
    private static ShouYeXQActivity searchFrom(MainActivity main, String key) {
        EditText search = find(main, R.id.search_input);
        search.setText(key);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(main, ShouYeXQActivity.class);
    }

    /** 排行榜第 tab 个标签页里的列表 */
    private static RecyclerView list(ShouYeXQActivity xq, int tab) {
        // Keep only the fragments tagged "android:switcher:", the pages a FragmentPagerAdapter
        // adds; their order in the manager is used as tab order.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : xq.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("android:switcher:")) {
                pages.add(f);
            }
        }
        // Needs the page's view to exist; a tab index past the pages found throws
        // IndexOutOfBoundsException.
        return pages.get(tab).getView().findViewById(R.id.jiaoxue_rv);
    }

    private static RecyclerView.ViewHolder viewHolder(RecyclerView rv, int position) {
        // A ViewHolder exists only for laid-out positions, so scroll first and then poll until
        // layout has bound this position.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String rowTitle(RecyclerView rv, int position) {
        return ((TextView) viewHolder(rv, position).itemView.findViewById(R.id.tv)).getText().toString();
    }

    /** 滚到标题为 title 的那一行并返回它 */
    private static View row(RecyclerView rv, String title) {
        // Scans rows in adapter order, scrolling to each one; the first match wins if titles
        // repeat, and an AssertionError names the missing title.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rowTitle(rv, i).equals(title)) {
                return viewHolder(rv, i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** 在列表的刷新布局上拉一下：down=true 在顶部下拉刷新，否则滚到底上拉加载 */
    private static void pull(RecyclerView rv, boolean down) {
        // Bring the edge row into view, then over-scroll by a large offset so the list sits firmly
        // at its top or bottom.
        viewHolder(rv, down ? 0 : rv.getAdapter().getItemCount() - 1);
        rv.scrollBy(0, down ? -100000 : 100000);
        // Drag on the refresh layout, the list's parent: 100 to 600 pulls down to refresh, 600 to
        // 100 pulls up to load more.
        swipe((View) rv.getParent(), down ? 100 : 600, down ? 600 : 100);
        // A non-zero translation shows that the refresh layout accepted the gesture; later checks
        // wait for it to return to 0.
        assertTrue("pull started", rv.getTranslationY() != 0);
    }
}
