/*
 * Shows category thumbnails from the category list of LunBoTu_Bean, one image per row, and opens
 * ShouYeXQActivity for the tapped category. The category id and name are passed as the extras
 * "type" and "type_name". Unlike the other adapters, this one keeps the inflated row local to
 * onCreateViewHolder instead of storing it in a field.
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

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.ShouYeXQActivity;
import com.ixvera.weiwu.bean.LunBoTu_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class Home_Adapter extends RecyclerView.Adapter<Home_Adapter.VH> {
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, which is shared, so the
     * caller must notify the adapter after changing it.
     */
    private List<LunBoTu_Bean.InfoBean.CateBean> cate= new ArrayList<>();

    public Home_Adapter(Activity activity,List<LunBoTu_Bean.InfoBean.CateBean> cate) {
        this.activity=activity;
        this.cate=cate;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_itme,parent,false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Uses the plain display call, not the circular one the other adapters use for avatars.
        ImgLoader.display(cate.get(position).getVc_thumb(),holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extras come from the same bean at tap time, so the id and name always
                // belong to the same category.
                activity.startActivity(new Intent(activity, ShouYeXQActivity.class).putExtra("type",cate.get(position).getVc_id()).putExtra("type_name",cate.get(position).getVc_name()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return cate.size();
    }

    public class VH extends RecyclerView.ViewHolder{
        private final ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            // The generic findViewById returns ImageView directly, so no cast is needed.
            imageView=itemView.findViewById(R.id.img);
        }
    }
}
