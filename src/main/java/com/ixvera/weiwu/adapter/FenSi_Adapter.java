/*
 * Adapter for a list of users with a follow button on each row. Each row shows avatar, name and
 * signature, and the button image is chosen by is_follow. Clicks on the button go to one listener
 * given by the screen through onSetOnclick, and the button's tag holds the row's user id so that
 * listener can tell rows apart. A tap elsewhere on the row opens DataActivity for that user.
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

public class FenSi_Adapter extends RecyclerView.Adapter<FenSi_Adapter.VH> {
    List<FenSi_Bean.InfoBean> infoBeans = new ArrayList<>();
    private Activity activity;
    /**
     * Null until onSetOnclick is called. It is read only while binding, so rows bound before the
     * call keep the earlier listener until they are bound again.
     */
    private View.OnClickListener ClickListener;
    /**
     * Holds only the most recently inflated row.
     */
    private View itemView;

    public FenSi_Adapter(Activity activity, List<FenSi_Bean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans = infoBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guanzhu_itme, parent, false);
        return new VH(itemView);
    }

    public void onSetOnclick(View.OnClickListener view) {
        this.ClickListener = view;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ImgLoader.displayCircle(infoBeans.get(position).getUser_avat(), holder.img_user);
        holder.tv_name.setText(infoBeans.get(position).getUser_name());
        holder.tv_qianming.setText(infoBeans.get(position).getUser_sign());
        // An is_follow of 0 shows btn_guanzhu and 1 shows btn_yiguanzhu; any other value keeps the
        // image from the recycled row.
        switch (infoBeans.get(position).getIs_follow()) {
            case 0:
                holder.imgguanzhu.setImageResource(R.mipmap.btn_guanzhu);
                break;
            case 1:
                holder.imgguanzhu.setImageResource(R.mipmap.btn_yiguanzhu);
                break;
        }
        holder.imgguanzhu.setOnClickListener(ClickListener);
        // The user id is set as the tag at every bind so that a recycled button always carries the
        // id of the row it now shows.
        holder.imgguanzhu.setTag(infoBeans.get(position).getUser_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is passed to DataActivity under the extra "uid".
                activity.startActivity(new Intent(activity, DataActivity.class).putExtra("uid", infoBeans.get(position).getUser_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }


    public class VH extends RecyclerView.ViewHolder {
        ImageView img_user;
        ImageView imgguanzhu;
        TextView tv_name;
        TextView tv_qianming;
        public VH(View itemView) {
            super(itemView);
            img_user=itemView.findViewById(R.id.img_user);
            imgguanzhu=itemView.findViewById(R.id.img_guanzhu);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_qianming=itemView.findViewById(R.id.tv_qianming);
        }
    }
}
