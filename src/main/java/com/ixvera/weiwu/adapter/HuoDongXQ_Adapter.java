/*
 * Binds each post in a list into a card showing its thumbnail, author, title, content, counters,
 * vote count and rank, and wires up the card's actions. The adapter handles comments, the author
 * profile, reporting, media viewing and sharing itself. Like, vote, favorite and follow go to
 * listeners registered by the host, which identify the row through the view tag. The is_video flag
 * drives three per-row choices: the badge visibility, whether a thumbnail tap opens a photo pager
 * or VodeoActivity, and whether sharing sends an image or a video.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.DataActivity;
import com.ixvera.weiwu.activity.PingLunActivity;
import com.ixvera.weiwu.activity.VodeoActivity;
import com.ixvera.weiwu.bean.HuoDongQX_Bean;
import com.ixvera.weiwu.glide.ImgLoader;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.List;

public class HuoDongXQ_Adapter extends RecyclerView.Adapter<HuoDongXQ_Adapter.VH> {

    /**
     * Holds the dialog from the latest initJuBaoDialog call; each call replaces it with a new one.
     */
    private Dialog dialog;
    /**
     * Overwritten on each onCreateViewHolder call, so it only refers to the most recently inflated
     * row.
     */
    private View itemView;

    /**
     * All four host listeners are null until their setters run, and a null listener leaves the
     * matching taps with no action.
     */
    private View.OnClickListener DZClickListener;

    private View.OnClickListener GZClickListener;
    private View.OnClickListener SCClickListener;
    private View.OnClickListener ZYClickListener;

    private List<String> mBanner = new ArrayList<>();

    private List<HuoDongQX_Bean.InfoBean.ListBean> list = new ArrayList<>();
    /**
     * Refreshed from SUtils under key "uid" on every bind and compared with each row's author id
     * to block opening one's own profile.
     */
    private String uid;

    public HuoDongXQ_Adapter(Activity activity, List<HuoDongQX_Bean.InfoBean.ListBean> list) {
        this.activity=activity;
        this.list=list;
    }

    /**
     * Each setter must be called before rows are bound, since onBindViewHolder copies the current
     * listener onto the holder's view.
     */
    public void onDZOnclick(View.OnClickListener view){
        DZClickListener=view;
    }

    public void onGZOnclick(View.OnClickListener view){
        GZClickListener=view;
    }

    public void onSCOnclick(View.OnClickListener view){
        SCClickListener=view;
    }

    /**
     * Despite its field-like name, this setter registers the listener for the vote button.
     */
    public void ZYClickListener(View.OnClickListener view){
        ZYClickListener=view;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.huodongxq_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        // The post thumbnail is drawn with the plain loader and the author avatar with the
        // circular one.
        ImgLoader.display(list.get(position).getVideo_thumb(), holder.mJiaoxueImg);
        ImgLoader.displayCircle(list.get(position).getUser_avat(), holder.mImgUser);

        holder.mTvName.setText(list.get(position).getUser_name());
        holder.mTv.setText(list.get(position).getVideo_title());
        holder.mTvPinglun.setText(list.get(position).getVideo_comments());
        holder.mTvDianzan.setText(list.get(position).getVideo_likes());
        holder.mTvGuanzhu.setText(list.get(position).getFollow_num());
        holder.mTvShoucang.setText(list.get(position).getVideo_favors());
        holder.mVideo_content.setText(list.get(position).getVideo_content());
        // The vote count gets the 票 suffix and the rank is wrapped, so a rank of 3 shows as 第3名.
        holder.vote_num.setText(list.get(position).getVote_num()+"票");
        holder.rank.setText("第"+list.get(position).getRank()+"名");

        holder.mPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment screen for this post, identified by its video id under
                // "video_id".
                activity.startActivity(new Intent(activity, PingLunActivity.class).putExtra("video_id",list.get(position).getVideo_id()));
            }
        });

        // The like, vote and favorite tags carry the video id, while the follow tag carries the
        // author's user id, so each host listener must read the id type that fits its action.
        holder.mdianzan.setOnClickListener(DZClickListener);
        holder.mdianzan.setTag(list.get(position).getVideo_id());

        holder.toupiao.setOnClickListener(ZYClickListener);
        holder.toupiao.setTag(list.get(position).getVideo_id());

        holder.mshoucang.setOnClickListener(SCClickListener);
        holder.mshoucang.setTag(list.get(position).getVideo_id());

        holder.mguanzhu.setOnClickListener(GZClickListener);
        holder.mguanzhu.setTag(list.get(position).getUser_id());

        // The current field value is passed as the default, so if nothing is stored under "uid",
        // the previous value, null on the first bind, is kept.
        uid = SUtils.getString(activity, "uid", uid);
        holder.ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // equals is called on the author's id, so a null uid just fails the match and
                // opens the profile, showing the toast only when the ids are equal.
                if (list.get(position).getUser_id().equals(uid)) {
                    ToastUtils.showToast("不能查看自己的资料");
                } else {
                    activity.startActivity(new Intent(activity, DataActivity.class).putExtra("uid", list.get(position).getUser_id()));
                }
            }
        });


        // Only "0" and "1" are handled; any other is_video value leaves the badge visibility
        // unchanged.
        switch (list.get(position).getIs_video()){
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }


        // For each of the like, follow and favorite flags, "1" selects the _s icon and "0" the
        // plain one; any other value leaves the icon unchanged.
        switch (list.get(position).getIs_like()){
            case "0":
                holder.mImgDianzan.setImageResource(R.mipmap.icon_dianzan);
                break;
            case "1":
                holder.mImgDianzan.setImageResource(R.mipmap.icon_dianzan_s);
                break;
        }

        switch (list.get(position).getIs_follow()){
            case "0":
                holder.mImgGuanzhu.setImageResource(R.mipmap.icon_guanzhu);
                break;
            case "1":
                holder.mImgGuanzhu.setImageResource(R.mipmap.icon_guanzhu_s);
                break;
        }

        switch (list.get(position).getIs_favor()){
            case "0":
                holder.mImgShoucang.setImageResource(R.mipmap.icon_shoucang);
                break;

            case "1":
                holder.mImgShoucang.setImageResource(R.mipmap.icon_shoucang_s);
                break;
        }

        holder.jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds and shows a fresh report dialog.
                initJuBaoDialog();
            }
        });

        holder.mJiaoxueImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For an image post ("0") the album URLs open in the photo pager at the first
                // image with saving enabled; for a video post ("1") VodeoActivity gets the title
                // and the href as "url".
                switch (list.get(position).getIs_video()) {
                    case "0":
                        List<String> video_album = list.get(position).getVideo_album();
                        // The cast requires the album list to be an ArrayList at runtime; any
                        // other List type throws ClassCastException here.
                        PhotoPagerConfig.Builder builder = new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true);
                        builder.build();
                        break;
                    case "1":
                        activity.startActivity(new Intent(activity, VodeoActivity.class).putExtra("title",list.get(position).getVideo_title()).putExtra("url",list.get(position).getVideo_href()));
                        break;
                }
            }
        });

        holder.mFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Image posts share the thumbnail with the title as text, and video posts share a
                // UMVideo built from the href, with the title used as both title and description.
                switch (list.get(position).getIs_video()){
                    case "0":
                        UMImage thumb = new UMImage(activity, list.get(position).getVideo_thumb());//网络图片
                        // The image is set as its own thumbnail.
                        thumb.setThumb(thumb);
                        new ShareAction(activity)
                                .withText(list.get(position).getVideo_title())
                                .withMedia(thumb)
                                //设置友盟分享面板上显示的平台
                                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                                //设置分享到不同平台上的监听事件
                                .setCallback(umShareListener)
                                .open();
                        break;
                    case "1":
                        // Both share actions offer the same two WEIXIN targets and report through
                        // the one shared listener.
                        UMVideo video = new UMVideo(list.get(position).getVideo_href());//网络视频
                        UMImage image = new UMImage(activity, list.get(position).getVideo_thumb());//网络图片
                        video.setTitle(list.get(position).getVideo_title());//视频的标题
                        video.setThumb(image);//视频的缩略图
                        video.setDescription(list.get(position).getVideo_title());//视频的描述
                        new ShareAction(activity).withMedia(video)
                                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .open();
                        break;
                }
            }
        });

    }


    /**
     * One listener instance serves every share from this adapter; onStart only logs the platform,
     * and the other three callbacks show a fixed toast without using the platform or the error.
     */
    UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("onStart: ",platform.toString());
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("取消了");
        }
    };

    /**
     * Builds a new report dialog anchored to the bottom of the screen and as wide as the display.
     */
    private void initJuBaoDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.jubao);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = dialog.getWindow();
        // The layout params are read from the window, changed, and written back with
        // setAttributes; changing lp alone would not resize the window.
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        // The dialog's findViewById only finds these buttons after setContentView has run, so that
        // call must come first.
        TextView xiangce = (TextView) dialog.findViewById(R.id.btn_xiangce);
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming only shows a success toast and closes the dialog.
                ToastUtils.showToast("操作成功！");
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (list != null) ? list.size() : 0;
    }


    /**
     * The host activity, used to start screens, build share actions and dialogs, and read the
     * stored uid.
     */
    private Activity activity;

    /**
     * Caches every view of the card once per holder, so rebinding a recycled holder skips
     * findViewById.
     */
    public class VH extends RecyclerView.ViewHolder {
        ImageView mJiaoxueImg;
        TextView mTv;
        ImageView mFenxiang;
        ImageView mImgUser;
        ImageView jubao;
        TextView vote_num;
        TextView toupiao;
        TextView rank;
        TextView mTvName;
        TextView mTvPinglun;
        LinearLayout mPinglun;
        TextView mTvDianzan;
        TextView mTvShoucang;
        TextView mTvGuanzhu;
        TextView mVideo_content;
        ImageView mImgDianzan;
        ImageView mImgShoucang;
        ImageView mImgGuanzhu;
        LinearLayout mdianzan;
        LinearLayout mshoucang;
        LinearLayout mguanzhu;
        LinearLayout ll_name;
        ImageView img1;


        public VH(View itemView) {
            super(itemView);
            mJiaoxueImg = (ImageView) itemView.findViewById(R.id.jiaoxue_img);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mFenxiang = (ImageView) itemView.findViewById(R.id.fenxiang);
            mImgUser = (ImageView) itemView.findViewById(R.id.img_user);
            jubao = (ImageView) itemView.findViewById(R.id.jubao);
            vote_num = (TextView) itemView.findViewById(R.id.vote_num);
            toupiao = (TextView) itemView.findViewById(R.id.toupiao);
            rank = (TextView) itemView.findViewById(R.id.rank);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPinglun = (TextView) itemView.findViewById(R.id.tv_pinglun);
            mPinglun = (LinearLayout) itemView.findViewById(R.id.pinglun);
            mTvDianzan = (TextView) itemView.findViewById(R.id.tv_dianzan);
            mTvShoucang = (TextView) itemView.findViewById(R.id.tv_shoucang);
            mTvGuanzhu = (TextView) itemView.findViewById(R.id.tv_guanzhu);
            mVideo_content = (TextView) itemView.findViewById(R.id.video_content);

            mImgDianzan = (ImageView) itemView.findViewById(R.id.img_dianzan);
            mImgShoucang = (ImageView) itemView.findViewById(R.id.img_shoucang);
            mImgGuanzhu = (ImageView) itemView.findViewById(R.id.img_guanzhu);
            // The generic findViewById returns the layout type directly, so these three lines need
            // no cast.
            mdianzan = itemView.findViewById(R.id.dianzan);
            mshoucang = itemView.findViewById(R.id.shoucang);
            mguanzhu = itemView.findViewById(R.id.guanzhu);
            ll_name=(LinearLayout)itemView.findViewById(R.id.ll_name);

            // The badge whose visibility the is_video flag switches on each bind.
            img1=(ImageView)itemView.findViewById(R.id.img1);


        }
    }
}
