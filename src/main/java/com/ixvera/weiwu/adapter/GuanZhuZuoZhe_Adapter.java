/*
 * Shows a list of authors as RecyclerView rows, each with a circular avatar, name, fan count and
 * work count, and opens DataActivity for the tapped author. The adapter keeps the caller's list
 * reference instead of copying it, so later changes to that list appear only after the caller
 * sends a notify call. Binding reads the row's bean by position, and the click handler reads it
 * again at tap time using the position captured when the row was bound.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.DataActivity;
import com.ixvera.weiwu.bean.ZuoZhe_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuZuoZhe_Adapter extends RecyclerView.Adapter<GuanZhuZuoZhe_Adapter.VH> {

    /**
     * The empty list is replaced by the constructor argument, so it only exists until construction
     * finishes.
     */
    private List<ZuoZhe_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private Activity activity;

    public GuanZhuZuoZhe_Adapter(Activity activity, List<ZuoZhe_Bean.InfoBean.ListBean> listBeans) {
        this.activity=activity;
        this.listBeans = listBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guanzhe_zuozhe_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        ImgLoader.displayCircle(listBeans.get(position).getUser_avat(),holder.mImgZuozhe);
        holder.mTv.setText(listBeans.get(position).getUser_name());
        // The counts are shown after fixed prefixes, so a fans value of 12 shows as 粉丝12 and a
        // works value of 5 as 作品5.
        holder.mTvFensi.setText("粉丝"+listBeans.get(position).getFans());
        holder.mTvZuopin.setText("作品"+listBeans.get(position).getWorks());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the author's user id under the extra key "uid", the same key the other
                // adapters use when starting DataActivity.
                activity.startActivity(new Intent(activity, DataActivity.class).putExtra("uid",listBeans.get(position).getUser_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw, as there is no null check.
        return listBeans.size();
    }

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View itemView;

    public class VH extends RecyclerView.ViewHolder {
        ImageView mImgZuozhe;
        TextView mTv;
        TextView mTvFensi;
        TextView mTvZuopin;

        public VH(View itemView) {
            super(itemView);
            // The four views are looked up once per holder, so rebinding a recycled holder does
            // not repeat findViewById.
            mImgZuozhe = (ImageView) itemView.findViewById(R.id.img_zuozhe);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mTvFensi = (TextView) itemView.findViewById(R.id.tv_fensi);
            mTvZuopin = (TextView) itemView.findViewById(R.id.tv_zuopin);

        }
    }
}
