/*
 * Hosts five tab fragments in one container and switches between them by showing one and hiding
 * the rest, never re-creating them on a switch. The fragments are created in initView, kept in a
 * SparseArray keyed by the HOME to WODE constants, and added to R.id.replaced in one transaction.
 * After that, toggleFragment flips visibility in response to the bottom RadioButtons, and most tab
 * taps also post MessageEvent("1") on the default EventBus. On creation the activity asks for
 * storage, camera and phone-state permissions when running on Android 6.0 or later. A Message
 * carrying "tuichu" closes it, while the Back key sends the task to the background instead.
 */
package com.ixvera.weiwu.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.fragment.BaseFragment;
import com.ixvera.weiwu.fragment.FaBuFragment;
import com.ixvera.weiwu.fragment.GuanZhuFragment;
import com.ixvera.weiwu.fragment.ShouYeFragment;
import com.ixvera.weiwu.fragment.WoDeFragment;
import com.ixvera.weiwu.fragment.XiaoXiFragment;
import com.ixvera.weiwu.utils.Message;
import com.ixvera.weiwu.utils.MessageEvent;
import com.ixvera.weiwu.utils.SUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int LOCATION_PERMISSION_REQ_CODE = 1;
    /**
     * The request code for the combined storage, camera and phone-state request in
     * checkPublishPermission; onRequestPermissionsResult matches on it.
     */
    public static final int WRITE_PERMISSION_REQ_CODE = 2;

    private RadioButton mBtnHome;
    private RadioButton mBtnAttention;
    private RadioButton mBtnChat;
    private RadioButton mBtnMe;

    /**
     * These are keys for map. SparseArray keeps its keys sorted, so iteration, and therefore the
     * order the fragments are added, runs HOME, GUANZHU, FABU, HUDONG, WODE.
     */
    private static final int HOME = 0;
    private static final int GUANZHU = 1;
    private static final int FABU = 2;
    private static final int HUDONG = 3;
    private static final int WODE = 4;

    private ShouYeFragment shouYeFragment;
    private GuanZhuFragment guanZhuFragment;
    private FaBuFragment faBuFragment;
    private XiaoXiFragment huDongFragment;
    private WoDeFragment woDeFragment;
    private FragmentManager mFragmentManager;
    /**
     * Maps each tab key to its fragment. Both initView and toggleFragment walk this array, showing
     * the one fragment whose key equals mCurFragmentKey and hiding every other.
     */
    private SparseArray<BaseFragment> map;
    /**
     * Key of the visible tab. It starts at HOME and changes only inside toggleFragment.
     */
    private int mCurFragmentKey;
    private LinearLayout mBottom;
    private FrameLayout mReplaced;
    private RadioButton mBtnLiveChoose;
    private boolean bPermission = false;
    private String city;
    private RelativeLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initView();
        checkPublishPermission();
        // city is still null at this point, so null is the fallback when no "City" value is
        // stored.
        city = SUtils.getString(this, "City", city);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(Message message) {
        if (message.getMessage().equals("tuichu")) {
            finish();

        }
    }

    private void initView() {
        mBtnHome = (RadioButton) findViewById(R.id.btn_home);
        mBtnAttention = (RadioButton) findViewById(R.id.btn_attention);
        mBtnChat = (RadioButton) findViewById(R.id.btn_chat);
        mBtnMe = (RadioButton) findViewById(R.id.btn_me);
        mBottom = (LinearLayout) findViewById(R.id.bottom);
        mReplaced = (FrameLayout) findViewById(R.id.replaced);
        mBtnLiveChoose = (RadioButton) findViewById(R.id.btn_live_choose);
        mRootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        map = new SparseArray<>();// 类似hashmap，不会装箱拆箱，效率高
        shouYeFragment = new ShouYeFragment();
        guanZhuFragment = new GuanZhuFragment();
        faBuFragment = new FaBuFragment();
        huDongFragment = new XiaoXiFragment();
        woDeFragment = new WoDeFragment();
        map.put(HOME, shouYeFragment);
        map.put(GUANZHU, guanZhuFragment);
        map.put(FABU, faBuFragment);
        map.put(HUDONG, huDongFragment);
        map.put(WODE, woDeFragment);
        // Set before the add loop so the first transaction shows the home tab and hides the other
        // four.
        mCurFragmentKey = HOME;
        mFragmentManager = getSupportFragmentManager();// support 用这个，否则fragment不显示
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // After a recreation the manager has restored the old tab fragments; they are removed so
        // that only the five new ones stay.
        for (Fragment old : mFragmentManager.getFragments()) {
            if (old instanceof BaseFragment) {
                ft.remove(old);
            }
        }
        // All five fragments are added to the same container, and all but the current one are
        // hidden in the same commit. As a result, only the home tab is visible once the
        // transaction runs.
        for (int i = 0; i < map.size(); i++) {
            Fragment f = map.valueAt(i);
            ft.add(R.id.replaced, f);//动态添加fragment
            if (mCurFragmentKey == map.keyAt(i))
                ft.show(f);
            else
                ft.hide(f);//初始化显示第一个， 其他隐藏
        }
        // commit() is asynchronous; the fragments are attached when the manager executes the
        // transaction.
        ft.commit();
        mBtnHome.setOnClickListener(this);
        mBtnAttention.setOnClickListener(this);
        mBtnLiveChoose.setOnClickListener(this);
        mBtnChat.setOnClickListener(this);
        mBtnMe.setOnClickListener(this);
    }


    /**
     * fragment 切换逻辑
     *
     * @param key
     */
    private void toggleFragment(int key) {
        // Tapping the tab already shown does nothing. Otherwise, one transaction shows the new tab
        // and hides the rest without removing any fragment, so each keeps its view state. Example:
        // going from HOME to WODE shows key 4 and hides keys 0 to 3.
        if (mCurFragmentKey!=key){
            mCurFragmentKey = key;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < map.size(); i++) {
                Fragment f = map.valueAt(i);
                if (mCurFragmentKey == map.keyAt(i))
                    ft.show(f);
                else
                    ft.hide(f);
            }
            ft.commit();
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the four regular tabs posts MessageEvent("1") (btn_me does so after switching),
        // switches, and checks its own button. The centre btn_live_choose instead unchecks all
        // four buttons and shows FABU, so no regular tab stays marked.
        switch (v.getId()) {
            case R.id.btn_home:
                EventBus.getDefault().post(new MessageEvent("1"));
                toggleFragment(HOME);
                mBtnHome.setChecked(true);
                break;
            case R.id.btn_attention:
                EventBus.getDefault().post(new MessageEvent("1"));
                toggleFragment(GUANZHU);
                mBtnAttention.setChecked(true);
                break;
            case R.id.btn_chat:
                EventBus.getDefault().post(new MessageEvent("1"));
                toggleFragment(HUDONG);
                mBtnChat.setChecked(true);
                break;
            case R.id.btn_me:
                toggleFragment(WODE);
                EventBus.getDefault().post(new MessageEvent("1"));
                mBtnMe.setChecked(true);
                break;
            case R.id.btn_live_choose:
                mBtnHome.setChecked(false);
                mBtnAttention.setChecked(false);
                mBtnChat.setChecked(false);
                mBtnMe.setChecked(false);
                toggleFragment(FABU);
                break;

        }

    }


    @SuppressWarnings("NewAPI")
    private boolean checkPublishPermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23). On older versions the
        // method skips straight to returning true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            // Only permissions not yet granted are collected, so the request lists just the
            // missing ones. For example, if only CAMERA is already granted, the other three are
            // requested.
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Returning false means a request has been started; its outcome arrives later in
            // onRequestPermissionsResult.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);
                return false;
            }

        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its fragments stay alive. Passing false makes this take effect only when the activity is
        // the root of its task. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super first keeps the framework's own result dispatch, including to fragments
        // that made their own requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQ_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            case WRITE_PERMISSION_REQ_CODE: {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    }
                }
                bPermission = true;
                break;
            }
            default:
                break;
        }

    }

}
