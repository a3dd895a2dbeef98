/*
 * Fills rows of candidate members with an avatar, a name and a sign, and passes every add-button
 * tap to the one listener set through onSetOnclick. Because all rows share that listener, each
 * bind stores the row's user id as the button's tag so the listener can tell rows apart.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.FenSi_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows show avatar, name and sign. Every row's add (添加) button shares one listener supplied from
 * outside.
 */
public class ZengJiaTuanYuan_Adapter extends RecyclerView.Adapter<ZengJiaTuanYuan_Adapter.VH>  {
    private View itemView;
    /**
     * After construction this points at the caller's list, which is not copied.
     */
    List<FenSi_Bean.InfoBean> infoBeans=new ArrayList<>();
    private Activity activity;

    private  View.OnClickListener ClickListener;
    public ZengJiaTuanYuan_Adapter(Activity activity, List<FenSi_Bean.InfoBean> infoBeans) {
        this.activity=activity;
        this.infoBeans=infoBeans;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
         itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tianjia_itme, viewGroup, false);
        return new VH(itemView);
    }


    /**
     * Call this before rows are bound. onBindViewHolder passes along whatever value is current, so
     * rows bound while it is still null get no click listener until they are bound again.
     */
    public void onSetOnclick(View.OnClickListener click){

        this.ClickListener=click;
    }
    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int i) {
        ImgLoader.displayCircle(infoBeans.get(i).getUser_avat(),viewHolder.img_user);
        viewHolder.tv_name.setText(infoBeans.get(i).getUser_name());
        viewHolder.tv_qianming.setText(infoBeans.get(i).getUser_sign());
        viewHolder.imgguanzhu.setOnClickListener(ClickListener);
        // The tag is set again on every bind, so a recycled row's button carries the id of its
        // current entry rather than the one it showed before.
        viewHolder.imgguanzhu.setTag(infoBeans.get(i).getUser_id());

    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }

    public class VH extends RecyclerView.ViewHolder{
        ImageView img_user;
        TextView tv_name,imgguanzhu,tv_qianming;

        public VH(@NonNull View itemView) {
            super(itemView);
            img_user=itemView.findViewById(R.id.img_user);
            tv_name=itemView.findViewById(R.id.tv_name);
            imgguanzhu=itemView.findViewById(R.id.tv_guanzhu);
            tv_qianming=itemView.findViewById(R.id.tv_qianming);
        }
    }
}
