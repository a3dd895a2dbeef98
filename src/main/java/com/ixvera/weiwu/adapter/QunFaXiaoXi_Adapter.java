/*
 * Shows group messages as rows with a fixed title, the message content and its add time, inflated
 * from qunfaxiaoxi_itme.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.QunXiaoXi_Bean;

import java.util.ArrayList;
import java.util.List;

public class QunFaXiaoXi_Adapter extends RecyclerView.Adapter<QunFaXiaoXi_Adapter.VH> {

    private Activity activity;

    /**
     * Holds just the most recently inflated row; each holder keeps its own reference.
     */
    private View itemView;

    /**
     * The constructor swaps this for the caller's list, which is read in place and must not be
     * null.
     */
    private List<QunXiaoXi_Bean.InfoBean> infoBeans = new ArrayList<>();

    public QunFaXiaoXi_Adapter(Activity activity, List<QunXiaoXi_Bean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans = infoBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qunfaxiaoxi_itme, parent, false);
        return new VH(itemView);    //将xml文件放入ViewHolder里
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // The name line shows the fixed label 群消息 on every row rather than a field of the item.
        holder.mTvName.setText("群消息");
        holder.mTvNeirong.setText(infoBeans.get(position).getMsg_content());
        holder.mTvTime.setText(infoBeans.get(position).getMsg_add_time());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at each call, so added messages appear once the
        // adapter is notified.
        return infoBeans.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mTvNeirong;
        TextView mTvTime;

        public VH(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNeirong = (TextView) itemView.findViewById(R.id.tv_neirong);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
