/*
 * Lists posts with a thumbnail, a comment count and, for videos, a marker icon. Tapping the
 * comment area opens the comment screen for that video_id. Tapping elsewhere on the row opens a
 * full-screen photo pager over the post's album when is_video is "0", or starts the video player
 * with its title and URL when it is "1". The same is_video string sets the marker's visibility in
 * onBindViewHolder and picks the branch taken on click.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.PingLunNeiRongActivity;
import com.ixvera.weiwu.activity.VodeoActivity;
import com.ixvera.weiwu.bean.XX_PingLunBean;
import com.ixvera.weiwu.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class JinRiPinLun_Adapter extends RecyclerView.Adapter<JinRiPinLun_Adapter.VH> {

    private Activity activity;

    private List<XX_PingLunBean.InfoBean> infoBeans = new ArrayList<>();

    public JinRiPinLun_Adapter(Activity activity, List<XX_PingLunBean.InfoBean> infoBeans) {
        this.activity = activity;
        this.infoBeans = infoBeans;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.jinripinglun_itme, parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        ImgLoader.display(infoBeans.get(position).getVideo_thumb(),holder.img);

        holder.pinglun.setText(infoBeans.get(position).getVideo_comments());

        // The comment area has its own listener. Because this child view handles the click itself,
        // taps on it go to the comment screen rather than to the row listener set below.
        holder.llpinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PingLunNeiRongActivity.class)
                    .putExtra("video_id",infoBeans.get(position).getVideo_id()));
            }
        });

        // Holders are recycled, so only "0" and "1" reset the marker. Any other value leaves img1
        // as the holder's previous row set it.
        switch (infoBeans.get(position).getIs_video()) {
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read again at tap time. An is_video value other than "0" or "1"
                // makes the tap do nothing.
                switch (infoBeans.get(position).getIs_video()) {
                    case "0":
                        //图片
                        List<String> video_album = infoBeans.get(position).getVideo_album();

                        // The cast needs the album list to be an ArrayList. The pager starts at
                        // index 0, the first image, with image saving turned on.
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true)
                                .build();

                        break;
                    // The "title" and "url" extras are taken from the same item whose thumbnail
                    // this row shows.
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

        ImageView img;
        ImageView img1;
        TextView pinglun;
        LinearLayout llpinglun;

        public VH(View itemView) {
            super(itemView);
            llpinglun = itemView.findViewById(R.id.ll_pinglun);
            img = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);
            // The comment count is shown in the view with id shijian.
            pinglun = itemView.findViewById(R.id.shijian);

        }
    }
}
