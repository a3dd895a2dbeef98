/*
 * Adapter for a list of works given by the caller. Each row shows the thumbnail, title and add
 * time, and shows img1 only when is_video is "1". A tap on a row checks is_video again: "0" opens
 * a photo pager over the work's video_album, and "1" starts VodeoActivity with the title and video
 * link as extras. The adapter keeps the caller's list rather than a copy, so the caller adds items
 * and then calls notify.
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

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.VodeoActivity;
import com.ixvera.weiwu.bean.userHome_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class Data_Adapter extends RecyclerView.Adapter<Data_Adapter.VH> {
    /**
     * The empty list here is replaced in the constructor by the caller's list.
     */
    private List<userHome_Bean.InfoBean.WorksBean> worksBeans = new ArrayList<>();
    private Activity activity;

    public Data_Adapter(Activity activity, List<userHome_Bean.InfoBean.WorksBean> worksBeans) {
        this.activity = activity;
        this.worksBeans = worksBeans;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ImgLoader.display(worksBeans.get(position).getVideo_thumb(), holder.imageView);
        holder.textView.setText(worksBeans.get(position).getVideo_title());
        holder.shijian.setText(worksBeans.get(position).getVideo_add_time());
        // is_video is compared as a string; for any value other than "0" or "1", img1 keeps
        // whatever visibility the recycled row last had.
        switch (worksBeans.get(position).getIs_video()) {
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }
        // A new listener is set on every bind, and it reads the item at the position captured for
        // that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (worksBeans.get(position).getIs_video()) {
                    case "0":
                        List<String> video_album = worksBeans.get(position).getVideo_album();
                        // The album is cast to ArrayList, so the list inside the bean must be an
                        // ArrayList at runtime. The pager opens at the first image with saving
                        // enabled.
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true)
                                .build();

                        break;
                    case "1":
                        // VodeoActivity gets the work's title under "title" and its video_href
                        // under "url".
                        activity.startActivity(new Intent(activity, VodeoActivity.class).putExtra("title", worksBeans.get(position).getVideo_title()).putExtra("url", worksBeans.get(position).getVideo_href()));
                        break;


                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return worksBeans.size();
    }

    /**
     * Holds the row's views, found once when the holder is created, so binding does no view
     * lookups.
     */
    public class VH extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;
        private final TextView shijian;
        private final ImageView img1;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.tv);
            shijian = itemView.findViewById(R.id.shijian);
            img1 = itemView.findViewById(R.id.img1);
        }
    }
}
