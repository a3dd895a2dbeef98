/*
 * Gives page fragments a fixed setup order: the host activity is stored on attach, the view comes
 * from initViews, and initData runs after the activity is created, so subclasses can use their
 * views there.
 */
package com.ixvera.weiwu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有页面 Fragment 的基类：initViews 给出界面，initData 在界面建好后初始化（在 onStart 之前）
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are unused; the subclass builds its own view.
        return initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /** 初始化界面 */
    public abstract View initViews();

    /** 初始化数据 */
    public void initData() {
    }
}
