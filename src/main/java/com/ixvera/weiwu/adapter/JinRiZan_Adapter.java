/*
 * Lists posts with a thumbnail, a like count and a video marker, and on tap shows either the
 * post's images in a full-screen pager or its video in the player. onBindViewHolder loads the
 * thumbnail, writes like_num into the shijian view, sets the marker from is_video and installs a
 * row click listener. That listener reads the same is_video string to choose its branch.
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
import com.ixvera.weiwu.bean.XX_ZanBean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class JinRiZan_Adapter extends RecyclerView.Adapter<JinRiZan_Adapter.VH> {

    private Activity activity;

    private List<XX_ZanBean.InfoBean> infoBeans = new ArrayList<>();

    public JinRiZan_Adapter(Activity activity, List<XX_ZanBean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans = infoBeans;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.jinrizan_itme, parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        ImgLoader.display(infoBeans.get(position).getVideo_thumb(),holder.imageView);

        holder.shijian.setText(infoBeans.get(position).getLike_num());

        // Recycled holders keep their last visibility, so only "0" and "1" change img1. Any other
        // value shows the marker state of the row this holder displayed before.
        switch (infoBeans.get(position).getIs_video()) {
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }

        // The listener is replaced on each bind and looks up the list when tapped, so it uses
        // whatever item sits at position at that moment. A value other than "0" or "1" does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (infoBeans.get(position).getIs_video()) {
                    case "0":
                        //图片
                        List<String> video_album = infoBeans.get(position).getVideo_album();

                        // The cast needs getVideo_album to return an ArrayList. The pager opens on
                        // the first image, index 0, with saving allowed.
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true)
                                .build();

                        break;
                    case "1":
                        //视频
                        activity.startActivity(new Intent(activity, VodeoActivity.class)
                                .putExtra("title",infoBeans.get(position).getVideo_title())
                                .putExtra("url",infoBeans.get(position).getVideo_href()));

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

        /**
         * These fields are final because a holder stays tied to one inflated row for its whole
         * life; only their contents change on each bind.
         */
        private final ImageView imageView;
        private final TextView shijian;
        private final ImageView img1;

        public VH(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);
            shijian = itemView.findViewById(R.id.shijian);
        }
    }
}
