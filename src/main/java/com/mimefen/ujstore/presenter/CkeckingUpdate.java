/*
 * Asks the server for version information and passes the data part of the reply to a
 * CheckingUpdateCallBack. checkUpdate enqueues the request, and on a 2xx reply with a body the
 * callback receives bean.getData(). Here the callback field is used without a null check, so
 * setCallBack must be called before a successful reply is handled.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CheckUpdateBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CkeckingUpdate {

    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Package-private; read without a check in onResponse, so it must hold a callback by the time
     * a successful reply arrives.
     */
    CheckingUpdateCallBack callBack;

    /**
     *  版本更新检测
     *
     * @param appId
     * @param userId
     * @param version
     */
    public void checkUpdate(String appId, String userId, String version){
        // The request goes through HttpApi.version with the same three values that checkUpdate
        // receives.
        Call<CheckUpdateBean> call = api.version(appId,userId,version);
        call.enqueue(new Callback<CheckUpdateBean>() {
            @Override
            public void onResponse(Call<CheckUpdateBean> call, Response<CheckUpdateBean> response) {
                if (response.isSuccessful()){
                    CheckUpdateBean bean = response.body();
                    if (bean!=null){
                        // Only the inner DataBean is forwarded, not the whole CheckUpdateBean.
                        callBack.getUpdateInfo(bean.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckUpdateBean> call, Throwable t) {

            }
        });
    }

    public interface CheckingUpdateCallBack{
        void getUpdateInfo(CheckUpdateBean.DataBean dataBean);
    }

    /**
     * A callback set after checkUpdate but before its reply is still used, since the field is read
     * in onResponse.
     */
    public void setCallBack(CheckingUpdateCallBack callBack) {
        this.callBack = callBack;
    }
}
