/*
 * Publishes a post made of either picked images or one video, together with a category, title,
 * content and city. Images reach the page one at a time from the view-less ChooseImgFragment and
 * go into filePart, which the grid adapter shows. A picked video is copied to the cache, previewed
 * in MakeVideoActivity and returns as a path over EventBus into videoPath; choosing one kind
 * clears the other. On publish, fabu validates the form, shows a progress dialog and uploads the
 * files, then passes the returned names or URL to addVideo, which creates the post and resets the
 * form. Categories load once in initData through getCate and fill the spinner, whose selection
 * sets vc_id.
 */
package com.ixvera.weiwu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.MakeVideoActivity;
import com.ixvera.weiwu.adapter.TuPian_Adapter;
import com.ixvera.weiwu.bean.VideoVate_Bean;
import com.ixvera.weiwu.bean.addVideo_Bean;
import com.ixvera.weiwu.bean.img_Bean;
import com.ixvera.weiwu.bean.uploadVideo_Bean;
import com.ixvera.weiwu.picker.AddressPickPresenter;
import com.ixvera.weiwu.picker.entity.City;
import com.ixvera.weiwu.picker.entity.County;
import com.ixvera.weiwu.picker.entity.Province;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.CommonCallback;
import com.ixvera.weiwu.utils.MessageEvent;
import com.ixvera.weiwu.utils.MyProgressDialog;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布：图片（相册选取，可删除）或视频（选取后在 MakeVideoActivity 预览，确认后以 MessageEvent 传回路径），
 * 加分类、标题、内容、城市；先上传文件，再用上传结果调用 addVideo。
 */
public class FaBuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the system video picker; onActivityResult only acts on this code.
     */
    private static final int REQUEST_VIDEO = 1;

    private View view;
    private RecyclerView tupianrv;
    private TextView mTvTupian;
    private TextView mTvShipin;
    private Spinner mSpinner;
    private EditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvCity;
    private TextView mTvFabu;
    private ChooseImgFragment mFragment;
    private TuPian_Adapter tuPian_adapter;
    /**
     * 适配器持有同一个列表，只在原处修改后通知。
     */
    List<File> filePart = new ArrayList<>();
    /**
     * Category names in server order, used as the spinner's data; getCate clears it before each
     * load.
     */
    List<String> arr = new ArrayList<String>();
    /**
     * MakeVideoActivity 确认后传回的视频路径；为 null 时发布图片。
     */
    private String videoPath;
    /**
     * Id of the spinner's selected category, set in onItemSelected and sent as is with addVideo.
     */
    private String vc_id;
    /**
     * City name from the address picker; only the city level is kept, and province and county are
     * dropped.
     */
    private String cityname;
    /**
     * uid and token are read from SUtils in initData and sent only with addVideo.
     */
    private String uid;
    private String token;
    /**
     * A new dialog is created on each publish; the failure branches close it, and so does the
     * addVideo response.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * 在 onCreate 注册、onDestroy 反注册：预览页在前台时本页已 onStop，仍要收到它确认的路径。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initViews() {
        // Inflated without a parent; initData looks up every child in this view, so initViews must
        // run before it.
        view = View.inflate(mActivity, R.layout.fragment_fabu, null);
        return view;
    }

    @Override
    public void initData() {
        // The default is the field's current value, which is null on the first call, so a missing
        // key leaves uid null.
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        //选图片的Fragment，没有界面，按标签添加
        mFragment = new ChooseImgFragment();
        mFragment.setOnCompleted(new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                // 图片和视频二选一：加图片就放弃已选的视频
                videoPath = null;
                mTvShipin.setText("选择视频");
                filePart.add(file);
                tuPian_adapter.notifyDataSetChanged();
            }
        });
        // The fragment is added by tag with no container, so it has no layout of its own and only
        // runs the album flow.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(mFragment, "ChooseImgFragment").commit();

        tupianrv = view.findViewById(R.id.tupian_rv);
        mTvTupian = view.findViewById(R.id.tv_tupian);
        mTvTupian.setOnClickListener(this);
        mTvShipin = view.findViewById(R.id.tv_shipin);
        mTvShipin.setOnClickListener(this);
        mSpinner = view.findViewById(R.id.spinner);
        mEtTitle = view.findViewById(R.id.et_title);
        mEtContent = view.findViewById(R.id.et_content);
        mTvCity = view.findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        mTvFabu = view.findViewById(R.id.tv_fabu);
        mTvFabu.setOnClickListener(this);
        tuPian_adapter = new TuPian_Adapter(mActivity, filePart);
        // Three-column grid of the picked images.
        tupianrv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        tupianrv.setAdapter(tuPian_adapter);
        tuPian_adapter.onDelOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标签是绑定时的位置；整表刷新后其余各项的位置也随之更新
                int position = (int) v.getTag();
                filePart.remove(position);
                tuPian_adapter.notifyDataSetChanged();
            }
        });
        getCate();
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tupian:
                // Images reach this page only through the setOnCompleted callback set in initData.
                mFragment.forwardAlumb();
                break;
            case R.id.tv_shipin:
                // Opens the system picker on the external video collection; the result comes back
                // to onActivityResult under REQUEST_VIDEO.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, REQUEST_VIDEO);
                break;
            case R.id.tv_city:
                selectLocation();
                break;
            case R.id.tv_fabu:
                fabu();
                break;
        }
    }

    /**
     * 选中的视频复制到缓存目录，再交给预览页；预览页确认后路径经 onMoonEvent 回来。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            // The cache file name is fixed, so each new pick overwrites the previous copy; if
            // copying fails the method returns and nothing changes.
            File file = new File(mActivity.getCacheDir(), "fabu_video.mp4");
            if (!ChooseImgFragment.copy(mActivity, data.getData(), file)) {
                return;
            }
            Intent intent = new Intent(mActivity, MakeVideoActivity.class);
            intent.putExtra("path", file.getPath());
            startActivity(intent);
        }
    }

    /**
     * MainActivity 切换标签也发 MessageEvent（"1"），只接受现有文件的路径。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent message) {
        // The isFile test filters out other messages: for example "1" or "finish" name no existing
        // file, so videoPath stays as it was.
        if (new File(message.getMessage()).isFile()) {
            videoPath = message.getMessage();
            // 图片和视频二选一：选了视频就清掉图片
            filePart.clear();
            tuPian_adapter.notifyDataSetChanged();
            mTvShipin.setText("已选择视频");
        }
    }

    private void getCate() {
        arr.clear();
        // A failed request leaves arr and the spinner empty.
        ApiUtils.service().getCate().enqueue(new Callback<VideoVate_Bean>() {
            @Override
            public void onResponse(Call<VideoVate_Bean> call, Response<VideoVate_Bean> response) {
                // arr 与 info 顺序相同，下拉框的位置可直接取 info
                List<VideoVate_Bean.InfoBean> info = response.body().getInfo();
                for (int i = 0; i < info.size(); i++) {
                    arr.add(info.get(i).getVc_name());
                }
                // item_fenlei lays out the closed spinner, item_drop the rows of its drop-down
                // list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.item_fenlei, arr);
                adapter.setDropDownViewResource(R.layout.item_drop);
                mSpinner.setAdapter(adapter);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        vc_id = info.get(position).getVc_id();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onFailure(Call<VideoVate_Bean> call, Throwable t) {

            }
        });
    }

    //选择城市，只用城市名
    private void selectLocation() {
        // A new presenter is made on each click; both hide flags are false, so province, city and
        // county dialogs all show.
        AddressPickPresenter presenter = new AddressPickPresenter(mActivity);
        presenter.setHideProvince(false);
        presenter.setHideCounty(false);
        presenter.setCallback(new AddressPickPresenter.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                cityname = city.getName();
                mTvCity.setText(cityname);
            }

            @Override
            public void onAddressInitFailed() {

            }
        });
        // The city currently shown is preselected; a label that matches no city name preselects
        // nothing.
        presenter.execute(mTvCity.getText().toString());
    }

    /**
     * 依次检查标题、图片或视频；先上传文件，成功后再 addVideo。
     */
    private void fabu() {
        // The title is trimmed, so a title of only spaces counts as empty; the content is not
        // checked and may be empty.
        if ("".equals(mEtTitle.getText().toString().trim())) {
            ToastUtils.showToast("请输入标题");
        } else if (videoPath == null && filePart.size() == 0) {
            ToastUtils.showToast("请添加图片或视频");
        } else {
            myProgressDialog = new MyProgressDialog(mActivity, "发布中...");
            myProgressDialog.showProgrees();
            // Picking images clears videoPath and picking a video clears filePart, so at most one
            // of them is set here.
            if (videoPath != null) {
                uploadVideo();
            } else {
                uploadImg();
            }
        }
    }

    //上传图片
    private void uploadImg() {
        // Each file becomes its own part under the same name "img[]"; three images give three
        // parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < filePart.size(); i++) {
            //多文件上传时array写法
            builder.addFormDataPart("img[]", filePart.get(i).getName(), RequestBody.create(MediaType.parse("multipart/form-data"), filePart.get(i)));
        }
        ApiUtils.service().uploadImg1(builder.build()).enqueue(new Callback<img_Bean>() {
            @Override
            public void onResponse(Call<img_Bean> call, Response<img_Bean> response) {
                if (response.body().getCode() == 0) {
                    // 返回的文件名用逗号连起来作为 thumb
                    addVideo(TextUtils.join(",", response.body().getInfo()), "");
                } else {
                    myProgressDialog.closeProgrees();
                    ToastUtils.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<img_Bean> call, Throwable t) {
                myProgressDialog.closeProgrees();
            }
        });
    }

    //上传视频
    private void uploadVideo() {
        File file = new File(videoPath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("video/*"), file));
        ApiUtils.service().getuploadVideo(part).enqueue(new Callback<uploadVideo_Bean>() {
            @Override
            public void onResponse(Call<uploadVideo_Bean> call, Response<uploadVideo_Bean> response) {
                if (response.body().getCode() == 0) {
                    // A video post has an empty thumb and the uploaded URL as href.
                    addVideo("", response.body().getInfo().getUrl());
                } else {
                    myProgressDialog.closeProgrees();
                    ToastUtils.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<uploadVideo_Bean> call, Throwable t) {
                myProgressDialog.closeProgrees();
            }
        });
    }

    //添加视频
    private void addVideo(String thumb, String href) {
        // Title and content are read again here, after the upload, rather than passed in from
        // fabu.
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        ApiUtils.service().getaddVideo(uid, token, vc_id, title, thumb, href, cityname, content).enqueue(new Callback<addVideo_Bean>() {
            @Override
            public void onResponse(Call<addVideo_Bean> call, Response<addVideo_Bean> response) {
                myProgressDialog.closeProgrees();
                // The server's message is shown for success and error codes alike; only code 0
                // resets the form.
                ToastUtils.showToast(response.body().getMsg());
                if (response.body().getCode() == 0) {
                    // 发布成功后清空表单，分类和城市保留
                    mEtTitle.setText("");
                    mEtContent.setText("");
                    filePart.clear();
                    tuPian_adapter.notifyDataSetChanged();
                    videoPath = null;
                    mTvShipin.setText("选择视频");
                }
            }

            @Override
            public void onFailure(Call<addVideo_Bean> call, Throwable t) {
                myProgressDialog.closeProgrees();
            }
        });
    }
}
