/*
 * Binds a list of the user's posts into RecyclerView rows that show a thumbnail, a title and an
 * add time, and opens a post when its row is tapped. onCreateViewHolder inflates a row, and VH
 * looks up its four views once. onBindViewHolder then fills those views from the list entry at the
 * given position and attaches a click listener. The is_video flag controls both whether the row's
 * img1 badge is visible and whether a tap opens an image pager or the video activity.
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
import com.ixvera.weiwu.bean.myHome_Bean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class WoDeZuoPin_Adapter extends RecyclerView.Adapter<WoDeZuoPin_Adapter.VH> {

    /**
     * The constructor replaces this empty default with the caller's list without copying it, so
     * getItemCount and every bind read the caller's list directly.
     */
    private List<myHome_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private Activity activity;

    public WoDeZuoPin_Adapter(Activity activity, List<myHome_Bean.InfoBean.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_zuopin_itme, parent, false);

        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position) {
        ImgLoader.display(listBeans.get(position).getVideo_thumb(),holder.imageView);
        holder.textView.setText(listBeans.get(position).getVideo_title());
        holder.shijian.setText(listBeans.get(position).getVideo_add_time());
        // Only "0" and "1" are handled. Any other value leaves img1 as a recycled holder last set
        // it, and a null value throws NullPointerException from the String switch.
        switch (listBeans.get(position).getIs_video()) {
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }
        // The listener captures the position from this bind, so a tap looks up whichever entry
        // sits at that index when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" opens the image album pager, "1" opens the video player
                switch (listBeans.get(position).getIs_video()) {
                    case "0":
                        holder.img1.setVisibility(View.GONE);
                        // The cast below requires the bean to hold an ArrayList instance; any
                        // other List type makes the tap throw ClassCastException.
                        List<String> video_album = listBeans.get(position).getVideo_album();
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true)
                                .build();
                        break;
                    case "1":
                        holder.img1.setVisibility(View.VISIBLE);
                        activity.startActivity(new Intent(activity, VodeoActivity.class)
                            .putExtra("title",listBeans.get(position).getVideo_title())
                                .putExtra("url",listBeans.get(position).getVideo_href()));
                        break;

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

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
