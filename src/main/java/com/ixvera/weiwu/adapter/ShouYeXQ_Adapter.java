/*
 * Binds each post in the caller's list to a feed card that shows the thumbnail, author avatar and
 * name, title, content, and the comment, like, follow and favourite counts. Like, favourite and
 * follow taps go to listeners the host registers through the setters. Binding copies whichever
 * listener is current onto the row, so the host must register them before rows are bound. Other
 * taps are handled here: the comment row opens the comment screen, the author row opens a profile,
 * and the card opens an image pager or a video player according to is_video. The share icon opens
 * a Umeng share panel limited to WeChat, and the report icon opens a bottom dialog.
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
import com.ixvera.weiwu.bean.VideoList_Bean;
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

public class ShouYeXQ_Adapter extends RecyclerView.Adapter<ShouYeXQ_Adapter.VH> {
    /**
     * The constructor replaces this with the caller's own list reference, so the host can edit
     * that list and notify the adapter to refresh.
     */
    private List<VideoList_Bean.InfoBean> list = new ArrayList<>();
    private List<String> mBanner = new ArrayList<>();
    private Activity activity;
    /**
     * Listener for like taps; the tapped view's tag carries the item's video id.
     */
    private View.OnClickListener DZClickListener;
    private View.OnClickListener GZClickListener;
    /**
     * Listener for favourite taps; the tag carries the video id, as for likes.
     */
    private View.OnClickListener SCClickListener;
    private View.OnClickListener ZYClickListener;
    private View itemView;
    /**
     * The signed-in user id, re-read from SUtils on every bind and shared by all rows; the
     * author-row click compares against its latest value.
     */
    private String uid;

    public ShouYeXQ_Adapter(Activity activity, List<VideoList_Bean.InfoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stores the like listener; only rows bound after this call receive it, because
     * onBindViewHolder copies the field onto each row's view.
     */
    public void onDZOnclick(View.OnClickListener view) {
        this.DZClickListener = view;
    }

    /**
     * Stores the follow listener; the row's follow view gets the item's user id as its tag.
     */
    public void onGZOnclick(View.OnClickListener view) {
        this.GZClickListener = view;
    }

    public void onSCOnclick(View.OnClickListener view) {
        this.SCClickListener = view;
    }

    public void ZYClickListener(View.OnClickListener view) {
        this.ZYClickListener = view;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for correct layout params, but with attachToRoot false,
        // because RecyclerView attaches the view itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shouyexq_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        ImgLoader.display(list.get(position).getVideo_thumb(), holder.mJiaoxueImg);
        ImgLoader.displayCircle(list.get(position).getUser_avat(), holder.mImgUser);
        holder.mTvName.setText(list.get(position).getUser_name());
        holder.mTv.setText(list.get(position).getVideo_title());
        holder.mTvPinglun.setText(list.get(position).getVideo_comments());
        holder.mTvDianzan.setText(list.get(position).getVideo_likes());
        holder.mTvGuanzhu.setText(list.get(position).getFollow_num());
        holder.mTvShoucang.setText(list.get(position).getVideo_favors());
        holder.mVideo_content.setText(list.get(position).getVideo_content());
        // Opens the comment screen for this item, passing its id under the "video_id" extra.
        holder.mPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PingLunActivity.class).putExtra("video_id", list.get(position).getVideo_id()));
            }
        });
        // These three views share host listeners, so each view's tag is what tells the listener
        // which item was tapped. Like and favourite carry the video id; follow carries the
        // author's user id.
        holder.mdianzan.setOnClickListener(DZClickListener);
        holder.mdianzan.setTag(list.get(position).getVideo_id());
        holder.mshoucang.setOnClickListener(SCClickListener);
        holder.mshoucang.setTag(list.get(position).getVideo_id());
        holder.mguanzhu.setOnClickListener(GZClickListener);
        holder.mguanzhu.setTag(list.get(position).getUser_id());
        // Reads key "uid", passing the current field value as the fallback, so once a value is
        // read it persists if the key is later absent.
        uid = SUtils.getString(activity, "uid", uid);
        holder.ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String equality with the stored uid. A tap on one's own name only shows a toast;
                // any other author opens the profile screen with the author id under "uid".
                if (list.get(position).getUser_id().equals(uid)) {
                    ToastUtils.showToast("不能查看自己的资料");

                } else {
                    activity.startActivity(new Intent(activity, DataActivity.class).putExtra("uid", list.get(position).getUser_id()));
                }

            }
        });
        // Flags arrive as strings "0" or "1". Any other value matches no case, so this recycled
        // holder keeps the visibility or icon left from its previous binding.
        switch (list.get(position).getIs_video()) {
            case "0":
                holder.img1.setVisibility(View.GONE);
                break;
            case "1":
                holder.img1.setVisibility(View.VISIBLE);
                break;
        }
        // "1" selects the filled icon and "0" the plain one; the follow and favourite switches
        // below follow the same pattern.
        switch (list.get(position).getIs_like()) {
            case "0":
                holder.mImgDianzan.setImageResource(R.mipmap.icon_dianzan);
                break;
            case "1":
                holder.mImgDianzan.setImageResource(R.mipmap.icon_dianzan_s);
                break;
        }
        switch (list.get(position).getIs_follow()) {
            case "0":
                holder.mImgGuanzhu.setImageResource(R.mipmap.icon_guanzhu);
                break;
            case "1":
                holder.mImgGuanzhu.setImageResource(R.mipmap.icon_guanzhu_s);
                break;
        }
        switch (list.get(position).getIs_favor()) {
            case "0":
                holder.mImgShoucang.setImageResource(R.mipmap.icon_shoucang);
                break;
            case "1":
                holder.mImgShoucang.setImageResource(R.mipmap.icon_shoucang_s);
                break;
        }
        // Every row's report icon opens a fresh copy of the same dialog; nothing about the item is
        // passed to it.
        holder.jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initJuBaoDialog();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case "0" is an image post: its album opens in a pager starting at the first
                // image, with saving enabled. The cast requires getVideo_album to return an
                // ArrayList at runtime.
                switch (list.get(position).getIs_video()) {
                    case "0":
                        List<String> video_album = list.get(position).getVideo_album();
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls((ArrayList<String>) video_album)
                                .setPosition(0)
                                .setSavaImage(true)
                                .build();

                        break;
                    case "1":
                        //视频
                        activity.startActivity(new Intent(activity,VodeoActivity.class).putExtra("title",list.get(position).getVideo_title()).putExtra("url",list.get(position).getVideo_href()));
                        break;
                }
            }
        });
        holder.mFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (list.get(position).getIs_video()) {
                    case "0":
                        // Image share: the thumbnail image also serves as its own preview, and the
                        // title goes as the share text.
                        UMImage thumb = new UMImage(activity, list.get(position).getVideo_thumb());
                        thumb.setThumb(thumb);
                        new ShareAction(activity).withText(list.get(position).getVideo_title())
                                .withMedia(thumb).
                                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener).open();
                        break;
                    case "1":
                        // Video share: the video link, with the thumbnail as its preview and the
                        // title used as both the title and the description.
                        UMVideo umVideo = new UMVideo(list.get(position).getVideo_href());
                        UMImage umImage = new UMImage(activity, list.get(position).getVideo_thumb());
                        umVideo.setTitle(list.get(position).getVideo_title());//视频的标题
                        umVideo.setThumb(umImage);//视频的缩略图
                        umVideo.setDescription(list.get(position).getVideo_title());//视频的描述
                        new ShareAction(activity).withMedia(umVideo).
                                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener).open();
                        break;
                }

            }
        });
    }

    /**
     * One callback shared by both share paths; it only logs the start and toasts the outcome,
     * whether success, error or cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

            Log.d("onStart: ", share_media.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showToast("成功了");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast("失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast("取消了");

        }
    };
    /**
     * Holds the most recently built report dialog so its buttons can dismiss it.
     */
    private Dialog dialog;

    /**
     * 举报弹窗
     */
    private void initJuBaoDialog() {
        // A new dialog is built on every report tap, using the R.style.dialog style and the jubao
        // layout.
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.jubao);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = dialog.getWindow();
        // Docks the window at the bottom and stretches it to the full display width.
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        TextView btn_xiangce = (TextView) dialog.findViewById(R.id.btn_xiangce);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        // The confirm button shows a success toast and closes the dialog; no other work happens
        // here.
        btn_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("操作成功！");
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the card's child views once per inflated item so binding avoids repeated findViewById
     * lookups.
     */
    public class VH extends RecyclerView.ViewHolder {
        ImageView mJiaoxueImg;
        TextView mTv;
        ImageView mFenxiang;
        ImageView mImgUser;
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
        ImageView jubao;
        ImageView img1;

        public VH(View itemView) {
            super(itemView);
            mJiaoxueImg = (ImageView) itemView.findViewById(R.id.jiaoxue_img);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mFenxiang = (ImageView) itemView.findViewById(R.id.fenxiang);
            mImgUser = (ImageView) itemView.findViewById(R.id.img_user);
            jubao = (ImageView) itemView.findViewById(R.id.jubao);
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
            mdianzan = (LinearLayout) itemView.findViewById(R.id.dianzan);
            mshoucang = (LinearLayout) itemView.findViewById(R.id.shoucang);
            mguanzhu = (LinearLayout) itemView.findViewById(R.id.guanzhu);
            ll_name = (LinearLayout) itemView.findViewById(R.id.ll_name);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
        }
    }
}
