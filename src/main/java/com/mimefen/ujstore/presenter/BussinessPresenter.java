/*
 * Sends six business-related requests through the HttpApi client and hands each parsed reply to
 * one registered listener. Each public request method builds a Retrofit Call and enqueues it, so
 * the method returns before any reply. In onResponse the body is forwarded only when the HTTP
 * status is 2xx and both the body and the listener are non-null. The listener field is read when
 * each reply arrives, not when the call is made, and network failures produce no listener call at
 * all.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessBean;
import com.mimefen.ujstore.bean.CheckBillShow;
import com.mimefen.ujstore.bean.CheckIsFrame;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BussinessPresenter {
    /**
     * Client obtained from BaseHttpApi.getInstanceof() when the presenter is constructed; every
     * request method builds its Call from it.
     */
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Receiver of every successful reply; while it is null, parsed replies are discarded.
     */
    private BussinessListener BussinessListener;

    /**
     * Replaces any earlier listener; calls already in flight deliver to whichever listener is set
     * when their reply arrives.
     */
    public void setBussinessListener(BussinessListener BussinessListener) {
        this.BussinessListener = BussinessListener;
    }

    /**
     * The four values go unchanged to HttpApi.GetBusinessInfos; the result arrives later through
     * BussinessListener.GetBusinessInfos, not as a return value.
     */
    public void GetBusinessInfos(String appId, String userId, String version, String tel) {
        Call<BusinessBean> call = api.GetBusinessInfos(appId, userId, version, tel);
        call.enqueue(new Callback<BusinessBean>() {
            @Override
            public void onResponse(Call<BusinessBean> call, Response<BusinessBean> response) {
                // isSuccessful is true only for HTTP codes 200 to 299; for example, a 500 reply
                // skips the listener and no error callback follows.
                if (response.isSuccessful()) {
                    BusinessBean Bean = response.body();
                    // Both checks are needed because the listener may not be set yet and a 2xx
                    // reply can still carry no body (such as a 204); either would otherwise throw
                    // inside the callback.
                    if (BussinessListener != null && Bean != null)
                        BussinessListener.GetBusinessInfos(Bean);
                }
            }

            @Override
            public void onFailure(Call<BusinessBean> call, Throwable t) {
                // The message is read but passed nowhere, so a timeout or connection error leaves
                // the listener without any call.
                String message = t.getMessage();
            }
        });
    }

    /**
     * Same flow as GetBusinessInfos with three values; a PublicBean2 reply goes to QiniuConfig.
     */
    public void QiniuConfig(String appId, String userId, String version) {
        Call<PublicBean2> call = api.QiniuConfig(appId, userId, version);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()) {
                    PublicBean2 Bean = response.body();
                    if (BussinessListener != null && Bean != null)
                        BussinessListener.QiniuConfig(Bean);
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Delivers a CheckBillShow reply to the listener method of the same name.
     */
    public void CheckBillShow(String appId, String userId, String version) {
        Call<CheckBillShow> call = api.CheckBillShow(appId, userId, version);
        call.enqueue(new Callback<CheckBillShow>() {
            @Override
            public void onResponse(Call<CheckBillShow> call, Response<CheckBillShow> response) {
                if (response.isSuccessful()) {
                    CheckBillShow Bean = response.body();
                    if (BussinessListener != null && Bean != null)
                        BussinessListener.CheckBillShow(Bean);
                }
            }

            @Override
            public void onFailure(Call<CheckBillShow> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Takes a token instead of a phone value; the reply is parsed as BusinessBean like
     * GetBusinessInfos but routed to CheckIsSurvey, so the listener can tell the two apart.
     */
    public void CheckIsSurvey(String userId, String menthodId, String version, String token) {
        Call<BusinessBean> call = api.CheckIsSurvey(userId, menthodId, version, token);
        call.enqueue(new Callback<BusinessBean>() {
            @Override
            public void onResponse(Call<BusinessBean> call, Response<BusinessBean> response) {
                if (response.isSuccessful()) {
                    BusinessBean Bean = response.body();
                    if (BussinessListener != null && Bean != null)
                        BussinessListener.CheckIsSurvey(Bean);
                }
            }

            @Override
            public void onFailure(Call<BusinessBean> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Parses its reply as CheckBillShow, the same type as CheckBillShow above, and is told apart
     * only by landing in RegisterBonus.
     */
    public void RegisterBonus(String userId, String menthodId, String version, String token) {
        Call<CheckBillShow> call = api.RegisterBonus(userId, menthodId, version, token);
        call.enqueue(new Callback<CheckBillShow>() {
            @Override
            public void onResponse(Call<CheckBillShow> call, Response<CheckBillShow> response) {
                if (response.isSuccessful()) {
                    CheckBillShow Bean = response.body();
                    if (BussinessListener != null && Bean != null)
                        BussinessListener.RegisterBonus(Bean);
                }
            }

            @Override
            public void onFailure(Call<CheckBillShow> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Three-argument request whose CheckIsFrame reply goes to the listener method of that name.
     */
    public void CheckIsFrame(String userId, String menthodId, String version) {
        Call<CheckIsFrame> call = api.CheckIsFrame(userId, menthodId, version);
        call.enqueue(new Callback<CheckIsFrame>() {
            @Override
            public void onResponse(Call<CheckIsFrame> call, Response<CheckIsFrame> response) {
                if (response.isSuccessful()) {
                    CheckIsFrame Bean = response.body();
                    if (BussinessListener != null && Bean != null)
                        BussinessListener.CheckIsFrame(Bean);
                }
            }

            @Override
            public void onFailure(Call<CheckIsFrame> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * One method per request above, called at most once per request and only for a 2xx reply with
     * a body; implementers get no error callbacks.
     */
    public interface BussinessListener {

        void GetBusinessInfos(BusinessBean Bean);

        void QiniuConfig(PublicBean2 Bean);

        void CheckBillShow(CheckBillShow Bean);

        void CheckIsSurvey(BusinessBean Bean);

        void RegisterBonus(CheckBillShow Bean);

        void CheckIsFrame(CheckIsFrame Bean);

    }
}
