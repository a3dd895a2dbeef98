/*
 * Shows system messages as RecyclerView rows, each with a fixed heading, the message text and its
 * add time. onCreateViewHolder inflates a row, and VH looks up its three TextViews once.
 * onBindViewHolder fills them from the entry at that index, and rows get no click handling.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.XiTongXX_Bean;

import java.util.ArrayList;
import java.util.List;

public class XiTongXiaoXi_Adapter extends RecyclerView.Adapter<XiTongXiaoXi_Adapter.VH> {
    /**
     * Every onCreateViewHolder call overwrites this, so it refers only to the most recently
     * inflated row.
     */
    private View itemView;
    /**
     * The constructor replaces this with the caller's list without copying it, so the item count
     * and every bind read the caller's list directly.
     */
    private List<XiTongXX_Bean.InfoBean> infoBeans = new ArrayList<>();
    private Activity activity;

    public XiTongXiaoXi_Adapter(Activity activity, List<XiTongXX_Bean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans = infoBeans;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xitongxiaoxi_itme, viewGroup, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, final int i) {
        // The heading is the same literal for every row; only the content and the time come from
        // the bean.
        viewHolder.mTvName.setText("系统消息");
        viewHolder.mTvNeirong.setText(infoBeans.get(i).getMsg_content());
        viewHolder.mTvTime.setText(infoBeans.get(i).getMsg_add_time());

    }


    @Override
    public int getItemCount() {
        return infoBeans.size();
    }


    public class VH extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvNeirong;
        TextView mTvTime;

        public VH(@NonNull View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.tv_name);
            mTvNeirong = itemView.findViewById(R.id.tv_neirong);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
