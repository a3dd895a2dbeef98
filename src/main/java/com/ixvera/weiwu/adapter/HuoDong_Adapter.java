/*
 * Shows a list of activities in a RecyclerView, one row per HuoDong_Bean.InfoBean, and opens the
 * detail screen when a row is tapped. RecyclerView calls onCreateViewHolder to inflate a
 * huodong_itme row and wrap it in VH, which finds the four child views once. onBindViewHolder then
 * fills those views for a position and sets the row's click handler.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.HuoDongXQActivity;
import com.ixvera.weiwu.bean.HuoDong_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class HuoDong_Adapter extends RecyclerView.Adapter<HuoDong_Adapter.VH> {

    /**
     * The constructor replaces this default with the caller's list, which may be null. The adapter
     * reads that list directly, so later changes show only after the caller notifies the adapter.
     */
    private List<HuoDong_Bean.InfoBean> list = new ArrayList<>();
    private Activity activity;

    public HuoDong_Adapter(Activity activity, List<HuoDong_Bean.InfoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.huodong_itme, parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // A new listener is set on every bind, replacing the one left by the holder's previous
        // row. It reads the item at the bound position when tapped and passes its acti_id as the
        // "id" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, HuoDongXQActivity.class)
                .putExtra("id",list.get(position).getActi_id()));
            }
        });

        holder.mActiName.setText(list.get(position).getActi_name());
        holder.mActiPeople.setText("参与人数："+list.get(position).getActi_people() + "人");
        holder.mEndTime.setText(list.get(position).getEnd_time() + " 结束");
        ImgLoader.display(list.get(position).getActi_thumb(),holder.mImg);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to read from it.
        return list != null ? list.size() : 0;
    }

    public class VH extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mActiName;
        TextView mActiPeople;
        TextView mEndTime;

        public VH(View itemView) {
            super(itemView);

            mImg = (ImageView) itemView.findViewById(R.id.img);
            mActiName = (TextView) itemView.findViewById(R.id.acti_name);
            mActiPeople = (TextView) itemView.findViewById(R.id.acti_people);
            mEndTime = (TextView) itemView.findViewById(R.id.end_time);
        }
    }
}
