/*
 * Lists message conversations as rows with a circular avatar, a name, the latest content and a
 * time, and sends a tap to the screen for that message's type. VH caches the four views when the
 * row is created. onBindViewHolder fills them from the entry at index i and sets a listener that
 * reads the same entry's msg_type at tap time. Type "0" opens the system message list, "1" opens a
 * private chat for the sender's uid and name, and "2" opens the group message screen.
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
import com.ixvera.weiwu.activity.QunFaXiaoXiActivity;
import com.ixvera.weiwu.activity.SiXiActivity;
import com.ixvera.weiwu.activity.XiTongXiaoXiActivity;
import com.ixvera.weiwu.bean.XiaoXi_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class XiaoXi_Adapter extends RecyclerView.Adapter<XiaoXi_Adapter.VH> {
    /**
     * Reassigned on each onCreateViewHolder call, so it only ever points at the last row inflated.
     */
    private View itemView;
    private Activity activity;
    List<XiaoXi_Bean.InfoBean> infoBeans = new ArrayList<>();
    public XiaoXi_Adapter(Activity activity, List<XiaoXi_Bean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans = infoBeans;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xiaoxi_itme, viewGroup, false);

        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, final int i) {
        ImgLoader.displayCircle(infoBeans.get(i).getAvat(),viewHolder.img_user);
        viewHolder.tv_name.setText(infoBeans.get(i).getName());
        viewHolder.tv_qianming.setText(infoBeans.get(i).getMsg_content());
        viewHolder.tv_shijian.setText(infoBeans.get(i).getMsg_add_time());

        // The listener keeps i from this bind and reads infoBeans again at tap time, so it uses
        // whichever entry sits at that index when tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types other than "0" to "2" do nothing on tap, and a null msg_type throws
                // NullPointerException from the String switch.
                switch (infoBeans.get(i).getMsg_type()) {
                    case "0":
                        activity.startActivity(new Intent(activity, XiTongXiaoXiActivity.class));
                        break;
                    case "1":
                        // Passes the tapped entry's uid as to_uid, together with its display name.
                        activity.startActivity(new Intent(activity, SiXiActivity.class)
                        .putExtra("to_uid",infoBeans.get(i).getUid())
                        .putExtra("name",infoBeans.get(i).getName()));
                        break;
                    case "2":
                        activity.startActivity(new Intent(activity, QunFaXiaoXiActivity.class));
                        break;

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView img_user;
        TextView tv_name,tv_shijian,tv_qianming;
        public VH(@NonNull View itemView) {
            super(itemView);
            img_user=itemView.findViewById(R.id.img_user);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_shijian=itemView.findViewById(R.id.tv_shijian);
            tv_qianming=itemView.findViewById(R.id.tv_qianming);
        }
    }
}
