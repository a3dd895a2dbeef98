/*
 * Shows a list of comments, each row with the commenter's avatar, name, time and text, built from
 * pinglun_itme rows. onCreateViewHolder inflates a row, and VH finds its views once.
 * onBindViewHolder then copies the four fields of the item at that position into them.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.PinLunList_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class PingLunNeiRong_Adapter extends RecyclerView.Adapter<PingLunNeiRong_Adapter.VH> {

    private Activity activity;

    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the last row inflated.
     */
    private View itemView;

    /**
     * This field is package-visible and is swapped for the constructor's list. The adapter reads
     * that list directly, so after the caller changes it, RecyclerView must be notified before
     * rows update.
     */
    List<PinLunList_Bean.InfoBean> list = new ArrayList<>();

    public PingLunNeiRong_Adapter(Activity activity, List<PinLunList_Bean.InfoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pinglun_itme, parent, false);
        return new VH(itemView);    //将xml文件放入ViewHolder里
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // All four fields are set on every bind, so a recycled row never keeps text or an avatar
        // from its previous comment.
        ImgLoader.displayCircle(list.get(position).getUser_avat(),holder.mImgUser);
        holder.mTvName.setText(list.get(position).getUser_name());
        // The time string is shown exactly as the bean returns it, with no formatting.
        holder.mTvTime.setText(list.get(position).getComm_add_time());
        holder.mTvContent.setText(list.get(position).getComm_content());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        ImageView mImgUser;
        TextView mTvName;
        TextView mTvTime;
        LinearLayout mLl;
        TextView mTvContent;

        public VH(View itemView) {
            super(itemView);

            mImgUser = (ImageView) itemView.findViewById(R.id.img_user);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
