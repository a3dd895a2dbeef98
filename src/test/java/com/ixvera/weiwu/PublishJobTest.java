/*
 * Drives the publish tab of MainActivity under Robolectric against the server held by the
 * Jobs.Server rule, then reads back through api() what was stored. Before each test,
 * openPublishTab takes a user id and token from user(), builds MainActivity, switches to the
 * publish tab and waits for the category Spinner to fill. pickPicture answers the gallery request
 * with a file Uri. The video pick is answered the same way inline, and nextStarted then finds the
 * MakeVideoActivity preview so it can be built and confirmed. After publishing, the tests list the
 * user's works and a ranking and compare uploaded bytes with fetch().
 */
package com.ixvera.weiwu;

import static com.ixvera.weiwu.Jobs.api;
import static com.ixvera.weiwu.Jobs.app;
import static com.ixvera.weiwu.Jobs.choose;
import static com.ixvera.weiwu.Jobs.click;
import static com.ixvera.weiwu.Jobs.fetch;
import static com.ixvera.weiwu.Jobs.fragment;
import static com.ixvera.weiwu.Jobs.image;
import static com.ixvera.weiwu.Jobs.layout;
import static com.ixvera.weiwu.Jobs.type;
import static com.ixvera.weiwu.Jobs.user;
import static com.ixvera.weiwu.Jobs.waitFor;
import static com.ixvera.weiwu.Jobs.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvera.weiwu.activity.MainActivity;
import com.ixvera.weiwu.activity.MakeVideoActivity;
import com.ixvera.weiwu.bean.VideoList_Bean;
import com.ixvera.weiwu.bean.myHome_Bean;
import com.ixvera.weiwu.fragment.FaBuFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    private MainActivity main;
    /**
     * page is the root view of the FaBuFragment shown in main; every publish-form widget is looked
     * up under it.
     */
    private View page;
    /**
     * uid and token are set in openPublishTab and passed to every api() call; uid is also part of
     * each title the tests search for.
     */
    private String uid;
    private String token;

    /** 登录，打开中间的发布标签，等分类下拉框填好 */
    @Rule
    public final Jobs.Server server = new Jobs.Server();

    @Before
    public void openPublishTab() {
        String[] u = user();
        uid = u[0];
        token = u[1];
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // fragment() can only find FaBuFragment once this click has shown it, so page is read
        // after the click.
        click(main, R.id.btn_live_choose);
        page = fragment(main, FaBuFragment.class).getView();
        // The category entries arrive after setup, so each test waits until the Spinner has some;
        // setSelection(3) below needs at least four.
        waitFor(() -> ((Spinner) page.findViewById(R.id.spinner)).getCount() > 0);
    }

    /** J22：空标题被拒；从相册选一张图发布，再选一个视频、预览确认后发布；两条都在我的作品和该分类、该城市的排行里 */
    @Test
    public void publishPicturePostAndVideoPost() throws Exception {
        String title = "图片" + uid;
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(3);   // 拉丁舞，vc_id 4
        layout();
        // The three choose() calls pick province, city and district; tv_city then shows only the
        // city, the same city later passed to getVideoList.
        click(page, R.id.tv_city);
        choose(0);   // 广东省
        choose(1);   // 深圳市
        choose(0);   // 南山区
        assertEquals("深圳市", ((TextView) page.findViewById(R.id.tv_city)).getText().toString());

        // The colours differ so that the byte comparisons at the end can tell the pictures apart.
        File red = image(0xff0000);
        pickPicture(red);
        // A picture is present but the title is empty, so publishing must be refused with the
        // title toast.
        click(page, R.id.tv_fabu);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_title, title);
        type(page, R.id.et_content, "内容");
        click(page, R.id.tv_fabu);
        waitForToast("发布成功");
        // A successful publish clears the form: the title empties and the picture list has no
        // items, so the video post starts blank.
        waitFor(() -> ((TextView) page.findViewById(R.id.et_title)).getText().length() == 0);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.tupian_rv)).getAdapter().getItemCount());

        // Choosing a video starts an activity for result; answering it with the file Uri hands the
        // clip to the fragment, which then opens the preview.
        click(page, R.id.tv_shipin);
        File video = file("clip.mp4", "not really a movie".getBytes());
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // nextStarted skips any other started activities, and its Intent is used to build the
        // preview so it gets the same extras.
        Intent preview = nextStarted(MakeVideoActivity.class);
        MakeVideoActivity make = Robolectric.buildActivity(MakeVideoActivity.class, preview).setup().get();
        click(make, R.id.confirm);
        assertTrue(make.isFinishing());
        assertEquals("已选择视频", ((TextView) page.findViewById(R.id.tv_shipin)).getText().toString());
        type(page, R.id.et_title, "视频" + uid);
        // Clears the first post's toast so the success toast waited for next belongs to the video
        // post.
        ShadowToast.reset();
        click(page, R.id.tv_fabu);
        waitForToast("发布成功");

        List<myHome_Bean.InfoBean.ListBean> works = api().getmyHome(uid, token, "1", "1").execute().body().getInfo().getList();
        // The assertions expect newest first: index 0 is the video post, published second, index 1
        // the picture post.
        assertEquals(2, works.size());
        assertEquals("视频" + uid, works.get(0).getVideo_title());
        assertEquals("1", works.get(0).getIs_video());
        assertArrayEquals("not really a movie".getBytes(), fetch(works.get(0).getVideo_href()));
        assertEquals(title, works.get(1).getVideo_title());
        assertEquals(1, works.get(1).getVideo_album().size());
        assertArrayEquals(Files.readAllBytes(red.toPath()), fetch(works.get(1).getVideo_album().get(0)));

        List<String> ranked = new ArrayList<>();
        // Category "4" and city "深圳市" match the choices made on the form before the picture post.
        for (VideoList_Bean.InfoBean v : api().getVideoList(uid, token, "4", "深圳市", "3", "", "1").execute().body().getInfo()) {
            ranked.add(v.getVideo_title());
        }
        // The collected titles are the failure message, so a failure shows what the ranking held.
        assertTrue(ranked.toString(), ranked.contains(title) && ranked.contains("视频" + uid));
    }

    /** 规则：没有图片/视频被拒；标签切换发的 "1" 不是路径，被忽略；删除标签删掉它那一行的图片 */
    @Test
    public void removeLabelNonPathEventAndNothingPicked() throws Exception {
        type(page, R.id.et_title, "删图" + uid);
        click(page, R.id.tv_fabu);
        assertEquals("请添加图片或视频", ShadowToast.getTextOfLatestToast());
        // Going home and back sends the "1" event; the second refusal and the unchanged tv_shipin
        // text show it was not taken as a video.
        click(main, R.id.btn_home);          // 发出 MessageEvent "1"
        click(main, R.id.btn_live_choose);
        // Without this reset getTextOfLatestToast would still return the first refusal, so the
        // assertion could not tell a new toast happened.
        ShadowToast.reset();
        click(page, R.id.tv_fabu);
        assertEquals("请添加图片或视频", ShadowToast.getTextOfLatestToast());
        assertEquals("选择视频", ((TextView) page.findViewById(R.id.tv_shipin)).getText().toString());

        File a = image(0xff0000), b = image(0x00ff00), c = image(0x0000ff);
        pickPicture(a);
        pickPicture(b);
        pickPicture(c);
        RecyclerView rv = page.findViewById(R.id.tupian_rv);
        // RecyclerView has child views only after a layout pass, hence layout() before each count
        // and each row click.
        layout();
        assertEquals(3, rv.getChildCount());
        rv.getChildAt(0).findViewById(R.id.tv).performClick();   // 删掉第一张
        layout();
        assertEquals(2, rv.getChildCount());
        rv.getChildAt(1).findViewById(R.id.tv).performClick();   // 现在的第二张是原来的第三张
        layout();
        click(page, R.id.tv_fabu);
        waitForToast("发布成功");

        // get(0) is this newest post; after deleting a and c its album must hold only b.
        List<String> album = api().getmyHome(uid, token, "1", "1").execute().body().getInfo().getList().get(0).getVideo_album();
        assertEquals(1, album.size());
        assertArrayEquals(Files.readAllBytes(b.toPath()), fetch(album.get(0)));
    }

    /** 点"添加图片"，把相册的结果（这个文件的 Uri）交回 ChooseImgFragment */
    private void pickPicture(File image) {
        click(page, R.id.tv_tupian);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Checks that the gallery was asked with ACTION_PICK before faking its result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        layout();
    }

    /**
     * Drains started activities until one whose component class is cls; intents with no component
     * or another class are dropped, and null comes back if none matches.
     */
    private Intent nextStarted(Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())));
        return intent;
    }

    /**
     * Files.write overwrites an earlier file of the same name in the app's files directory; the
     * file is returned so its Uri can be handed to the app.
     */
    private static File file(String name, byte[] data) throws Exception {
        File f = new File(app().getFilesDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }
}
