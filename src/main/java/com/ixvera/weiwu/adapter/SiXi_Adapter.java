/*
 * Renders a chat history from a list of message beans, choosing one of two row layouts for each
 * message. When is_sender is "1", the row shows the "my" block, with the avatar and text on its
 * own views, and hides the other block. When it is "0", the reverse happens. Both blocks live in
 * one inflated layout, and visibility switches between them.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.SiXin_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class SiXi_Adapter extends RecyclerView.Adapter<SiXi_Adapter.VH>{
    private Activity activity;
    /**
     * The constructor replaces this with the caller's list reference, so the host appends messages
     * to that list and notifies the adapter.
     */
    private List<SiXin_Bean.InfoBean> infoBeans=new ArrayList<>();

    public SiXi_Adapter(Activity activity, List<SiXin_Bean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans=infoBeans;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sixi_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Each case sets both blocks' visibility because holders are recycled. A value other than
        // "1" or "0" changes nothing, so the row shows whatever the holder last displayed.
        switch (infoBeans.get(position).getIs_sender()){
            case "1":
                holder.mRvMy.setVisibility(View.VISIBLE);
                holder.mRvTo.setVisibility(View.GONE);
                ImgLoader.displayCircle(infoBeans.get(position).getUser_avat(),holder.mImgMy);
                holder.mTvMy.setText(infoBeans.get(position).getMsg_content());
                break;
            case "0":
                holder.mRvMy.setVisibility(View.GONE);
                holder.mRvTo.setVisibility(View.VISIBLE);
                ImgLoader.displayCircle(infoBeans.get(position).getUser_avat(),holder.mImg);
                holder.mTv.setText(infoBeans.get(position).getMsg_content());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }
    /**
     * Holds both halves of the row: mImg, mTv and mRvTo for the other party, and the "My" views
     * and mRvMy for the current user.
     */
    public class VH extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTv;
        RelativeLayout mRvTo;
        ImageView mImgMy;
        TextView mTvMy;
        RelativeLayout mRvMy;
        public VH(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mRvTo = (RelativeLayout) itemView.findViewById(R.id.rv_to);
            mImgMy = (ImageView) itemView.findViewById(R.id.img_my);
            mTvMy = (TextView) itemView.findViewById(R.id.tv_my);
            mRvMy = (RelativeLayout) itemView.findViewById(R.id.rv_my);
        }
    }
}
