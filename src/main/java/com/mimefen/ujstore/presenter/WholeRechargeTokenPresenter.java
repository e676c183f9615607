/*
 * Requests a WholeRechargeToken for a business through the shared HttpApi client and forwards the
 * parsed reply to a listener. WholeRechargeToken passes openId, businessId, type and sid
 * unchanged. It reports only 2xx replies that have a body, and leaves failures inside onFailure.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.WholeRechargeToken;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WholeRechargeTokenPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private WholeRechargeTokenListener listener;
    /**
     * Returns at once after enqueueing; the result is observable only through
     * WholeRechargeTokenListener, which must be registered with setWholeRechargeTokenListener
     * beforehand.
     */
    public void WholeRechargeToken(String openId, String businessId, String type, String sid){
        Call<WholeRechargeToken> call = api.WholeRechargeToken(openId, businessId, type, sid);
        call.enqueue(new Callback<WholeRechargeToken>() {
            @Override
            public void onResponse(Call<WholeRechargeToken> call, Response<WholeRechargeToken> response) {
                if (response.isSuccessful()){
                    WholeRechargeToken result = response.body();
                    if (listener!= null && result!= null){
                        listener.WholeRechargeToken(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<WholeRechargeToken> call, Throwable t) {
                    String msg = t.getMessage();
            }
        });
    }
    public interface WholeRechargeTokenListener{
        void WholeRechargeToken(WholeRechargeToken entity);
    }

    public void setWholeRechargeTokenListener(WholeRechargeTokenListener listener) {
        this.listener = listener;
    }
}
