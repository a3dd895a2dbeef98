/*
 * Lets a page get one image file from the camera or the gallery through a fragment with no view.
 * The caller sets the callback, then calls forwardCamera or forwardAlumb. onActivityResult hands
 * the callback either the camera output file or a cache copy of the picked image. mCameraFile is
 * shared between takePhoto and the result handler.
 */
package com.ixvera.weiwu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.ixvera.weiwu.helper.PermissionHelper;
import com.ixvera.weiwu.utils.CommonCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图片：拍照或相册，没有界面，按标签添加到页面上；选好的图片文件经 setOnCompleted 的回调交回
 */
public class ChooseImgFragment extends Fragment {

    /**
     * These request codes tell onActivityResult and onRequestPermissionsResult which call
     * returned.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALUMB = 2;
    private static final int REQUEST_PERMISSION = 3;

    /**
     * The callback is invoked only on success; a cancelled or failed pick never calls it.
     */
    private CommonCallback<File> mCallback;
    /**
     * 拍照的输出文件
     */
    private File mCameraFile;

    public void setOnCompleted(CommonCallback<File> callback) {
        mCallback = callback;
    }

    /**
     * 拍照，没有相机权限先申请
     */
    public void forwardCamera() {
        // With permission already granted the photo starts at once; otherwise the outcome of the
        // permission request decides.
        if (new PermissionHelper(getActivity()).lacksPermissions(Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } else {
            takePhoto();
        }
    }

    /**
     * 从相册选一张
     */
    public void forwardAlumb() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALUMB);
    }

    private void takePhoto() {
        // The timestamp in the name gives each shot its own file in the external cache.
        mCameraFile = new File(getActivity().getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 相机经 FileProvider 的 content:// Uri 写入文件（file:// Uri 离开应用会被拒绝）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileprovider", mCameraFile));
        // This flag lets the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only camera permission is requested, so checking the first result is enough; a denial
        // ends the flow with no callback.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, before any callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // This is the file the camera wrote to, set in takePhoto before launch.
            mCallback.callback(mCameraFile);
        } else if (requestCode == REQUEST_ALUMB && data != null) {
            // 选中的图片复制到缓存目录，每次一个新文件
            File file = new File(getActivity().getCacheDir(), "alumb_" + System.nanoTime() + ".jpg");
            if (copy(getActivity(), data.getData(), file)) {
                mCallback.callback(file);
            }
        }
    }

    /** 把选中的内容复制到文件，成功返回 true（发布页的视频也用它） */
    static boolean copy(Context context, Uri uri, File file) {
        // Both streams are closed on leaving the try block, whether it succeeds or fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            // Copies up to 8192 bytes at a time until read returns -1; a 20000-byte image takes
            // reads of 8192, 8192 and 3616 bytes.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the method returns false, so the caller skips its callback.
            return false;
        }
    }
}
