/*
 * Adapter for a feed of teaching works by followed users. Each row shows the poster's avatar and
 * name, the work's thumbnail and title, and shows img1 only when is_video is "1". A tap on a row
 * opens a photo pager over video_album when is_video is "0", or starts VodeoActivity with the
 * title and video link when it is "1". The caller's list is used directly, so the screen changes
 * it and then calls notify.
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

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.VodeoActivity;
import com.ixvera.weiwu.bean.PeiXue_Bean;
import com.ixvera.weiwu.glide.ImgLoader;
import com.ixvera.weiwu.utils.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuJiaoXue_Adapter extends RecyclerView.Adapter<GuanZhuJiaoXue_Adapter.VH> {
    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    private List<PeiXue_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private Activity activity;
    /**
     * Holds only the most recently inflated row.
     */
    private View itemView;

    public GuanZhuJiaoXue_Adapter(Activity activity, List<PeiXue_Bean.InfoBean.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guanzhe_jiaoxue_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ImgLoader.displayCircle(listBeans.get(position).getUser_avat(), holder.img_user);
        ImgLoader.display(listBeans.get(position).getVideo_thumb(), holder.jiaoxue_img);
        holder.tv_name.setText(listBeans.get(position).getUser_name());
        holder.textView.setText(listBeans.get(position).getVideo_title());
        // is_video is a string; values other than "0" and "1" leave img1 as the recycled row had
        // it.
        switch (listBeans.get(position).getIs_video()) {
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }
        // The listener made for this bind captures this position and reads is_video again when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (listBeans.get(position).getIs_video()) {
                    case "0":
                        List<String> video_album = listBeans.get(position).getVideo_album();
                        // The album is cast to ArrayList, so the bean's list must be one at
                        // runtime. The pager starts at the first image with saving allowed.
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true)
                                .build();

                        break;
                    case "1":
                        // VodeoActivity receives the work's title as "title" and its video_href as
                        // "url".
                        activity.startActivity(new Intent(activity, VodeoActivity.class).putExtra("title", listBeans.get(position).getVideo_title()).putExtra("url", listBeans.get(position).getVideo_href()));
                        break;


                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Views are looked up once per holder, so binding only sets their contents.
     */
    public class VH extends RecyclerView.ViewHolder {
        ImageView img_user;
        XCRoundRectImageView jiaoxue_img;
        TextView textView;
        TextView tv_name;
        ImageView img1;


        public VH(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            jiaoxue_img = itemView.findViewById(R.id.jiaoxue_img);
            textView = itemView.findViewById(R.id.tv);
            tv_name = itemView.findViewById(R.id.tv_name);
            img1=itemView.findViewById(R.id.img1);
        }
    }
}
