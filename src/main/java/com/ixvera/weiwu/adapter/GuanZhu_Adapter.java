/*
 * Lists users from FenSi_Bean.InfoBean records, each with a circular avatar, name and signature,
 * plus a button whose click handling the host supplies. Tapping the row opens DataActivity with
 * that user's id. Tapping the button runs the host's listener, which finds the target user through
 * the button's tag. The host must call onSetOnclick before rows are bound, because each bind
 * copies whatever listener is current at that moment onto the button.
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

public class GuanZhu_Adapter extends RecyclerView.Adapter<GuanZhu_Adapter.VH> {
    private Activity activity;
    /**
     * This field is package-private, and the constructor replaces it with the caller's list, which
     * is shared rather than copied.
     */
    List<FenSi_Bean.InfoBean> infoBeans = new ArrayList<>();
    private View.OnClickListener ClickListener;
    
    public GuanZhu_Adapter(Activity activity, List<FenSi_Bean.InfoBean> infoBeans) {
        this.activity=activity;
        this.infoBeans = infoBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guanzhu_itme, parent, false);
        return new VH(itemView);
    }

    /**
     * Stores one listener that every row's button shares; passing null leaves buttons bound
     * afterwards with no action.
     */
    public void onSetOnclick(View.OnClickListener view) {
        ClickListener = view;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        ImgLoader.displayCircle(infoBeans.get(position).getUser_avat(),holder.img_user);
        holder.tv_name.setText(infoBeans.get(position).getUser_name());
        holder.tv_qianming.setText(infoBeans.get(position).getUser_sign());
        // One shared listener serves every row, so the user id stored as the tag is the only thing
        // that tells it which row was tapped; view.getTag() returns the id from this bind.
        holder.imgguanzhu.setOnClickListener(ClickListener);
        holder.imgguanzhu.setTag(infoBeans.get(position).getUser_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the profile screen with the row's user id under "uid", matching the other
                // adapters.
                activity.startActivity(new Intent(activity, DataActivity.class).putExtra("uid",infoBeans.get(position).getUser_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list from the constructor makes this throw.
        return infoBeans.size();
    }

    private View itemView;

    public class VH extends RecyclerView.ViewHolder {
        ImageView img_user;
        ImageView imgguanzhu;
        TextView tv_name;
        TextView tv_qianming;

        public VH(View itemView) {
            super(itemView);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            imgguanzhu = (ImageView) itemView.findViewById(R.id.img_guanzhu);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_qianming = (TextView) itemView.findViewById(R.id.tv_qianming);
        }
    }
}
