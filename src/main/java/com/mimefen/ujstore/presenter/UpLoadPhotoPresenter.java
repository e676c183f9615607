/*
 * Uploads an image or a video to Qiniu cloud storage and reports the stored file's address through
 * a listener. A caller first calls getToken, which asks HttpApi for an upload token that arrives
 * later in OnUpLoadPhotoListener.getToken. The caller then passes that token to one of the two
 * qiNiuYunUpload overloads. Each overload hands the whole file as a byte array to the upload
 * manager held by MyApplication, under a name built from ImageUtil.getTimeStamp(). On success, the
 * key the server returns is prefixed with Constant.QINIUYUN and passed to onUpSucess.
 */
package com.mimefen.ujstore.presenter;

import android.graphics.Bitmap;

import com.mimefen.ujstore.bean.QiNiuBean;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.FileUtil;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;
import com.mimefen.ujstore.util.ImageUtil;
import com.mimefen.ujstore.util.MyApplication;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 七牛云图片、 视频 上传
 */
public class UpLoadPhotoPresenter {
    private Retrofit retrofit;
    private HttpApi api;

    /**
     * Builds a dedicated Retrofit instance with Gson conversion against a fixed base address
     * wrapped by BaseHttpApi.host, so token requests use this client and not
     * BaseHttpApi.getInstanceof.
     */
    public UpLoadPhotoPresenter() {
        if (retrofit == null)
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseHttpApi.host("http://203.0.113.10:805/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        if (api == null)
            api = retrofit.create(HttpApi.class);
    }

    /**
     * Asynchronous: the token is delivered only through listener.getToken once the response
     * arrives, so callers must wait for that callback before starting an upload.
     */
    public void getToken() {
        Call<QiNiuBean> token = api.getToken();
        token.enqueue(new Callback<QiNiuBean>() {
            @Override
            public void onFailure(Call<QiNiuBean> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<QiNiuBean> call, Response<QiNiuBean> response) {
                if (response.isSuccessful()) {
                    QiNiuBean qiNiuBean = response.body();
                    // A 2xx reply with a null body, or a reply arriving while no listener is set,
                    // produces no callback; non-2xx replies and network failures also end without
                    // notifying the listener.
                    if (qiNiuBean != null && listener != null) {
                        String tokenStr = qiNiuBean.getToken();
                        listener.getToken(tokenStr);
                    }
                }
            }
        });
    }

    /**
     * Encodes the bitmap to bytes with ImageUtil.bitmap2Byte and uploads it with a .jpg name and
     * the image/jpeg MIME type; the token argument must be one obtained through getToken.
     */
    public void qiNiuYunUpload(Bitmap bitmap, String token){
        MyApplication.getQiNiuManager()
                .put(ImageUtil.bitmap2Byte(bitmap),
                        ImageUtil.getTimeStamp() + ".jpg",
                        token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    if (info.isOK() && listener != null) {
                                        try {
                                            // The key returned in the upload response, not the
                                            // locally chosen name, is appended to
                                            // Constant.QINIUYUN to form the address given to
                                            // onUpSucess; a response without a "key" field throws
                                            // JSONException, which is only printed.
                                            listener.onUpSucess(Constant.QINIUYUN + response.getString("key"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }, new UploadOptions(null,
                                "image/jpeg", true, null, null));
    }

    /**
     * Same flow as the bitmap overload, but FileUtil.File2byte reads the file at media.getPath()
     * entirely into memory, and the upload uses a .mp4 name and the video/mp4 MIME type.
     */
    public void qiNiuYunUpload(LocalMedia media, String token){
        MyApplication.getQiNiuManager()
                .put(FileUtil.File2byte(media.getPath()),
                        ImageUtil.getTimeStamp() + ".mp4",
                        token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    if (info.isOK() && listener != null) {
                                        try {
                                            listener.onUpSucess(Constant.QINIUYUN + response.getString("key"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }, new UploadOptions(null,
                                "video/mp4", true, null, null));
    }

    /**
     * Shared by all three callbacks and read only when a response arrives, so it can be set or
     * replaced after a request has started.
     */
    OnUpLoadPhotoListener listener;

    public void setListener(OnUpLoadPhotoListener listener) {
        this.listener = listener;
    }

    public interface OnUpLoadPhotoListener {
        /**
         * 返回token
         * @param token 七牛云token
         */
        void getToken(String token);

        void onUpSucess(String imgUrl);
    }
}
