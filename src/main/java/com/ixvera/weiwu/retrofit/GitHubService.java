/*
 * Declares the app's server calls for Retrofit: every method is a POST to "public/" whose fixed
 * "service" query chooses the server action, and ApiUtils.service() supplies the base URL ending
 * in "api/". Retrofit joins that fixed query with the @Query arguments, so getpwdLogin("123", "x")
 * goes to SERVER_ROOT_URL + "api/public/?service=Login.pwdLogin&mobile=123" with pwd=x in a form
 * body. Most arguments, including uid and token, travel in the query string even on POST, and
 * Retrofit leaves out any @Query argument passed as null. Each method only returns a Call; nothing
 * is sent until the caller executes or enqueues it.
 */
package com.ixvera.weiwu.retrofit;

import com.ixvera.weiwu.bean.Citylist_Bean;
import com.ixvera.weiwu.bean.DengLu_Bean;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.ErWeiMa_Bean;
import com.ixvera.weiwu.bean.FenSi_Bean;
import com.ixvera.weiwu.bean.HuoDongQX_Bean;
import com.ixvera.weiwu.bean.HuoDong_Bean;
import com.ixvera.weiwu.bean.LunBoTu_Bean;
import com.ixvera.weiwu.bean.Myinfo_Bean;
import com.ixvera.weiwu.bean.PeiXue_Bean;
import com.ixvera.weiwu.bean.PinLunList_Bean;
import com.ixvera.weiwu.bean.PinLun_Bean;
import com.ixvera.weiwu.bean.QunXiaoXi_Bean;
import com.ixvera.weiwu.bean.SiXin_Bean;
import com.ixvera.weiwu.bean.TouPiao_Bean;
import com.ixvera.weiwu.bean.VideoList_Bean;
import com.ixvera.weiwu.bean.VideoVate_Bean;
import com.ixvera.weiwu.bean.WeiXin;
import com.ixvera.weiwu.bean.XX_FenSi_Bean;
import com.ixvera.weiwu.bean.XX_PingLunBean;
import com.ixvera.weiwu.bean.XX_ZanBean;
import com.ixvera.weiwu.bean.XiTongXX_Bean;
import com.ixvera.weiwu.bean.XiaoXi_Bean;
import com.ixvera.weiwu.bean.YanZhenMa_Bean;
import com.ixvera.weiwu.bean.ZhuCe_Bean;
import com.ixvera.weiwu.bean.ZuoZhe_Bean;
import com.ixvera.weiwu.bean.addVideo_Bean;
import com.ixvera.weiwu.bean.img_Bean;
import com.ixvera.weiwu.bean.myHome_Bean;
import com.ixvera.weiwu.bean.uploadVideo_Bean;
import com.ixvera.weiwu.bean.userHome_Bean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GitHubService {

    //密码登录
    @FormUrlEncoded
    @POST("public/?service=Login.pwdLogin")
    Call<DengLu_Bean> getpwdLogin(@Query("mobile") final String mobile, @Field("pwd") final String pwd);

    //发送验证码
    @POST("public/?service=Login.getCode")
    Call<YanZhenMa_Bean> getMobileVerify_Bean(@Query("mobile") final String mobile, @Query("type") final String type);

    //注册
    @FormUrlEncoded
    @POST("public/?service=Login.userReg")
    Call<ZhuCe_Bean> getZhuCe_Bean(@Query("mobile") final String mobile, @Field("user_pass") final String user_pass,
                                   @Field("user_pass2") final String user_pass2, @Query("code") final String code);

    //评论
    @POST("public/?service=Video.addComment")
    Call<PinLun_Bean> addComment(@Query("uid") final String uid, @Query("token") final String token, @Query("video_id") final String video_id,
                                 @Query("content") final String content);

    //点赞
    @POST("public/?service=Video.addLike")
    Call<DianZan_Bean> addLike(@Query("uid") final String uid, @Query("token") final String token, @Query("video_id") final String video_id);

    //收藏
    @POST("public/?service=Video.addFavor")
    Call<DianZan_Bean> addFavor(@Query("uid") final String uid, @Query("token") final String token, @Query("video_id") final String video_id);

    //关注
    @POST("public/?service=Video.addFollow")
    Call<DianZan_Bean> addFollow(@Query("uid") final String uid, @Query("token") final String token, @Query("to_uid") final String to_uid);

    //添加会员
    @POST("public/?service=User.addMember")
    Call<DianZan_Bean> addMember(@Query("uid") final String uid, @Query("token") final String token, @Query("member_uid") final String member_uid);

    //删除会员
    @POST("public/?service=User.delMember")
    Call<DianZan_Bean> delMember(@Query("uid") final String uid, @Query("token") final String token, @Query("member_uid") final String member_uid);

    //搜索会员
    @POST("public/?service=User.searchMember")
    Call<FenSi_Bean> searchMember(@Query("key") final String key, @Query("uid") final String uid, @Query("token") final String token,
                                  @Query("p") final String p);

    //会员列表
    @POST("public/?service=User.myMember")
    Call<FenSi_Bean> getmyMember(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //我的收藏
    @POST("public/?service=User.myFavor")
    Call<PeiXue_Bean> getmyFavor2(@Query("uid") final String uid, @Query("token") final String token, @Query("type") final String type
            , @Query("p") final String p);


    //我的收藏
    @POST("public/?service=User.myFavor")
    Call<ZuoZhe_Bean> getmyFavor1(@Query("uid") final String uid, @Query("token") final String token, @Query("type") final String type
            , @Query("p") final String p);

    //我的主页
    @POST("public/?service=User.myHome")
    Call<myHome_Bean> getmyHome(@Query("uid") final String uid, @Query("token") final String token, @Query("type") final String type
            , @Query("p") final String p);

    //关注列表
    @POST("public/?service=User.favorList")
    Call<FenSi_Bean> getfavorList(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //粉丝列表
    @POST("public/?service=User.fansList")
    Call<FenSi_Bean> getfansList(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //视频列表

    @POST("public/?service=Video.getVideoList")
    Call<VideoList_Bean> getVideoList(@Query("uid") final String uid, @Query("token") final String token, @Query("vc_id") final String vc_id
            , @Query("city") final String city, @Query("type") final String type, @Query("key") final String key, @Query("p") final String p);

    //添加视频

    @POST("public/?service=Video.addVideo")
    Call<addVideo_Bean> getaddVideo(@Query("uid") final String uid, @Query("token") final String token, @Query("vc_id") final String vc_id
            , @Query("title") final String title, @Query("thumb") final String thumb, @Query("href") final String href,
                                    @Query("city") final String city, @Query("content") final String content);

    //视频上传

    @Multipart
    @POST("public/?service=Common.uploadVideo")
    Call<uploadVideo_Bean> getuploadVideo(@Part MultipartBody.Part file);

    //视频评论列表

    @POST("public/?service=Video.getCommList")
    Call<PinLunList_Bean> getCommList(@Query("video_id") final String video_id, @Query("p") final String p);

    //获取个人信息

    @POST("public/?service=User.userInfo")
    Call<Myinfo_Bean> getmyInfo(@Query("uid") final String uid, @Query("token") final String token);

    //各类别视频数量

    @POST("public/?service=Video.getCate")
    Call<VideoVate_Bean> getCate();

    //修改用户提交

    @POST("public/?service=User.saveUserInfo")
    Call<DianZan_Bean> saveUserInfo(@Query("uid") final String uid, @Query("token") final String token, @Query("avat") final String
            avat, @Query("name") final String name, @Query("sex") final String sex, @Query("birth") final String birth, @Query("sign") final String
                                            sign, @Query("mobile") final String mobile, @Query("code") final String code);

    //个人主页与用户主页通用

    @POST("public/?service=User.userHome")
    Call<userHome_Bean> getuserHome(@Query("uid") final String uid, @Query("p") final String p);

    //手机验证码登录

    @POST("public/?service=Login.codeLogin")
    Call<DengLu_Bean> getcodeLogin(@Query("mobile") final String mobile, @Query("code") final String code);

    //重置密码

    @FormUrlEncoded
    @POST("public/?service=Login.resetPwd")
    Call<DianZan_Bean> getresetPwd(@Query("mobile") final String mobile, @Field("pwd") final String pwd, @Field("pwd_check") final String pwd_check
            , @Query("code") final String code);

    //获取城市列表

    @POST("public/?service=Video.getCityList")
    Call<Citylist_Bean> getCityList();

    //图片上传

    @POST("public/?service=Common.uploadImg")
    Call<img_Bean> uploadImg(@Body RequestBody requestBody);
    //图片上传

    @POST("public/?service=Common.uploadAndroid")
    Call<img_Bean> uploadImg1(@Body RequestBody requestBody);

    //微信登录

    @POST("public/?service=Login.wxLogin")
    Call<WeiXin> getwxLogin(@Query("union_id") final String union_id, @Query("wx_info") final String wx_info);

    //申请

    @POST("public/?service=User.applyColonel")
    Call<DianZan_Bean> applyColonel(@Query("uid") final String uid, @Query("token") final String token, @Query("name") final String name,
                                    @Query("sex") final String sex, @Query("age") final String age, @Query("vc_id") final String vc_id);

    //用户主页消息接口

    @POST("public/?service=User.msgList")
    Call<QunXiaoXi_Bean> msgList(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //用户主页消息用户群发接口

    @POST("public/?service=User.multiUserMsg")
    Call<DianZan_Bean> multiUserMsg(@Query("uid") final String uid, @Query("token") final String token, @Query("content") final String content);

    //用户主页发送私信接口

    @POST("public/?service=User.sendMsg")
    Call<DianZan_Bean> sendMsg(@Query("uid") final String uid, @Query("token") final String token, @Query("to_uid") final String to_uid,
                               @Query("content") final String content);

    //获取轮播图

    @POST("public/?service=Home.homePage")
    Call<LunBoTu_Bean> gethomePage();

    //获取二维码

    @POST("public/?service=Home.qrCode")
    Call<ErWeiMa_Bean> getqrCode();

    //活动列表

    @POST("public/?service=Video.getActiList")
    Call<HuoDong_Bean> getActiList(@Query("p") final String p, @Query("keyword") final String keyword);

    //活动视频

    @POST("public/?service=Video.getActiVideo")
    Call<HuoDongQX_Bean> getActiVideo(@Query("acti_id") final String acti_id, @Query("p") final String p, @Query("uid") final String uid);


    //消息首页

    @POST("public/?service=Message.msgHome")
    Call<XiaoXi_Bean> msgHome(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //点赞消息列表

    @POST("public/?service=Message.likesMsg")
    Call<XX_ZanBean> likesMsg(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //评论消息列表

    @POST("public/?service=Message.commentMsg")
    Call<XX_PingLunBean> commentMsg(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //粉丝消息列表

    @POST("public/?service=Message.fansMsg")
    Call<XX_FenSi_Bean> fansMsg(@Query("uid") final String uid, @Query("token") final String token, @Query("p") final String p);

    //系统消息列表

    @POST("public/?service=Message.msgContent")
    Call<XiTongXX_Bean> msgContent(@Query("uid") final String uid, @Query("token") final String token, @Query("msg_uid") final String msg_uid, @Query("type") final String type, @Query("p") final String p);

    //私信

    @POST("public/?service=User.privateMsg")
    Call<SiXin_Bean> privateMsg(@Query("uid") final String uid, @Query("token") final String token, @Query("to_uid") final String to_uid, @Query("p") final String p);

    //活动投票

    @POST("public/?service=Video.addVote")
    Call<TouPiao_Bean> addVote(@Query("acti_id") final String acti_id, @Query("video_id") final String video_id, @Query("uid") final String uid);

}
