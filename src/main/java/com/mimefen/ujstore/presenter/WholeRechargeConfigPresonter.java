/*
 * Fetches recharge configuration for a business through the shared HttpApi client and hands the
 * parsed WholeRechargeConfigBean to a listener. WholeRechargeConfig forwards openId, businessId,
 * type and sid unchanged and returns immediately, because the request is enqueued. The listener
 * set with setWholeRechargeConfigListener is called only for a 2xx reply with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.WholeRechargeConfigBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WholeRechargeConfigPresonter {
    private HttpApi httpApi = BaseHttpApi.getInstanceof();
    /**
     * Read when the reply arrives, not when the request is sent, so a listener set after calling
     * WholeRechargeConfig still receives the result if it is set before the reply.
     */
    private WholeRechargeConfigListener listener;
    public void WholeRechargeConfig(String openId, String businessId, String type, String sid){
        Call<WholeRechargeConfigBean> call = httpApi.WholeRechargeConfig(openId, businessId, type, sid);
        call.enqueue(new Callback<WholeRechargeConfigBean>() {
            @Override
            public void onResponse(Call<WholeRechargeConfigBean> call, Response<WholeRechargeConfigBean> response) {
                if (response.isSuccessful()){
                    WholeRechargeConfigBean result = response.body();
                    if (listener!= null && result!= null){
                        listener.WholeRechargeConfig(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<WholeRechargeConfigBean> call, Throwable t) {
                  String msg = t.getMessage();
            }
        });
    }
    public interface WholeRechargeConfigListener{
        void WholeRechargeConfig(WholeRechargeConfigBean entity);
    }

    public void setWholeRechargeConfigListener(WholeRechargeConfigListener listener) {
        this.listener = listener;
    }
}
