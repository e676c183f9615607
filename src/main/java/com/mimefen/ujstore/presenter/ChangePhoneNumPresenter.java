/*
 * Wraps two phone-number requests, fetching a verification code and submitting a number change,
 * around the HttpApi client. Each method enqueues its Call and, on a 2xx reply with a non-null
 * body, passes the parsed bean to the matching ChangePhoneNumListener method; failures and other
 * replies produce no callback. The code does not order the two calls; any sequencing between them
 * is up to the caller.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneNumPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private ChangePhoneNumListener ChangePhoneNumListener;

    public void setChangePhoneNumListener(ChangePhoneNumListener ChangePhoneNumListener) {
        this.ChangePhoneNumListener = ChangePhoneNumListener;
    }

    /**
     * All five values go unchanged to HttpApi.GetVerifyCode, and the GetVerifyCodeBean reply is
     * handed to the listener's GetVerifyCode.
     */
    public void GetVerifyCode(String appId, String userId, String version, String phoneNum, String type) {
        Call<GetVerifyCodeBean> call = api.GetVerifyCode(appId, userId, version, phoneNum, type);
        call.enqueue(new Callback<GetVerifyCodeBean>() {
            @Override
            public void onResponse(Call<GetVerifyCodeBean> call, Response<GetVerifyCodeBean> response) {
                if (response.isSuccessful()) {
                    GetVerifyCodeBean Bean = response.body();
                    // The listener is read when the reply arrives, so one set after enqueueing but
                    // before the reply still receives it.
                    if (ChangePhoneNumListener != null && Bean != null)
                        ChangePhoneNumListener.GetVerifyCode(Bean);
                }
            }

            @Override
            public void onFailure(Call<GetVerifyCodeBean> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * The three parem values are forwarded in the order given, after appId, userId and version;
     * their meaning is set by HttpApi.ChangePhoneNum, not here.
     */
    public void ChangePhoneNum(String appId, String userId, String version, String parem1, String parem2, String parem3) {
        Call<PublicBean2> call = api.ChangePhoneNum(appId, userId, version,parem1,parem2,parem3);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()) {
                    PublicBean2 Bean = response.body();
                    if (ChangePhoneNumListener != null && Bean != null)
                        ChangePhoneNumListener.ChangePhoneNum(Bean);
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }


    /**
     * Implementers receive only success results; there is no method for failures.
     */
    public interface ChangePhoneNumListener {
        void GetVerifyCode(GetVerifyCodeBean bean);
        void ChangePhoneNum(PublicBean2 bean2);
    }
}
