/*
 * Shows a list of followers, each row holding an avatar image and a name and having no click
 * handling.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.XX_FenSi_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class JinRi_FenSi_Adapter extends RecyclerView.Adapter<JinRi_FenSi_Adapter.VH> {


    private Activity activity;
    /**
     * Holds only the row most recently inflated by onCreateViewHolder; each holder keeps its own
     * view.
     */
    private View itemView;

    /**
     * The constructor replaces this default with the caller's list, so size() and get() run on
     * that list, and it must not be null.
     */
    private List<XX_FenSi_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();

    public JinRi_FenSi_Adapter(Activity activity, List<XX_FenSi_Bean.InfoBean.ListBean> listBeans) {
        this.activity = activity;

        this.listBeans = listBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jinrifensi_itme, parent, false);
        return new VH(itemView);    //将xml文件放入ViewHolder里
    }

    /**
     * Only the avatar and name change per row. No listener is set, so rows do nothing when tapped
     * from here.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        //创建ViewHolder传入的view 与xml文件里的组件 的绑定

        ImgLoader.displayCircle(listBeans.get(position).getUser_avat(),holder.img_user);


        holder.tv_name.setText(listBeans.get(position).getUser_name());
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        //创建ViewHolder 与 xml文件的组件绑定到一起
        ImageView img_user;
        TextView tv_name;

        public VH(View view) {
            super(view);
            img_user = view.findViewById(R.id.img_user);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
