/*
 * Binds a list of user entries to rows that show the avatar, name and signature. A tap on a row
 * opens DataActivity for that user, passing the user id under "uid". The img_guanzhu icon instead
 * receives the listener the host registered through onDelOnclick. That icon's tag is set to the
 * row's user id, so one listener serves every row. The listener is copied onto views during
 * binding, so it must be registered before rows are bound.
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
import com.ixvera.weiwu.bean.FenSi_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users showing avatar, name and signature. Tapping a row opens that user's profile
 * page; the delete icon goes to the host's listener.
 */
public class TuanZhang_Adapter extends RecyclerView.Adapter<TuanZhang_Adapter.VH>{
    private Activity activity;
    /**
     * Overwritten by each inflation, so it refers only to the most recently created row view.
     */
    private View itemView;
    /**
     * The constructor replaces this with the caller's list reference.
     */
    List<FenSi_Bean.InfoBean> infoBeans=new ArrayList<>();
    private View.OnClickListener ClickListener;

    public TuanZhang_Adapter(Activity activity, List<FenSi_Bean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans=infoBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuanzhang_itme, parent, false);
        return new VH(itemView);
    }

    /**
     * Called for the delete icon of every row. The tapped row's user id is in the view's tag, set
     * during binding.
     */
    public void onDelOnclick(View.OnClickListener view) {
        this.ClickListener = view;
    }
    @Override
    public void onBindViewHolder(VH holder, final int position) {
        ImgLoader.displayCircle(infoBeans.get(position).getUser_avat(),holder.img_user);
        holder.tv_name.setText(infoBeans.get(position).getUser_name());
        holder.tv_qianming.setText(infoBeans.get(position).getUser_sign());
        // The icon is the img_guanzhu view; its tag, the user id, is what the host listener reads
        // to know which user was tapped.
        holder.imgguanzhu.setOnClickListener(ClickListener);
        holder.imgguanzhu.setTag(infoBeans.get(position).getUser_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the feed card, this row opens the profile with no check against the
                // signed-in user.
                activity.startActivity(new Intent(activity,DataActivity.class).putExtra("uid",infoBeans.get(position).getUser_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }

    /**
     * Caches the row's avatar, icon, name and signature views.
     */
    public class VH extends RecyclerView.ViewHolder {
        ImageView img_user;
        ImageView imgguanzhu;
        TextView tv_name;
        TextView tv_qianming;
        public VH(View itemView) {
            super(itemView);
            img_user = (ImageView)itemView.findViewById(R.id.img_user);
            imgguanzhu = (ImageView)itemView.findViewById(R.id.img_guanzhu);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_qianming = (TextView)itemView.findViewById(R.id.tv_qianming);
        }
    }
}
