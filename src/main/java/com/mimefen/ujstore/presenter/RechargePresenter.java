/*
 * Requests payment data for a pay id and hands the PayBean reply to a RechargeListener. Unlike the
 * other presenters, it builds its own Retrofit client with a Gson converter on a base URL from
 * BaseHttpApi.host, then enqueues the call asynchronously.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargePresenter {
    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in '/', so host must keep the
     * trailing slash or creating this presenter throws. Each instance builds a new client.
     */
    HttpApi httpApi = new Retrofit.Builder().baseUrl(BaseHttpApi.host("https://shop.example/app_business/Rechargepay/")).addConverterFactory(GsonConverterFactory.create()).build().create(HttpApi.class);

    private RechargeListener RechargeListener;

   public void setRechargeListener(RechargeListener RechargeListener) {
     this.RechargeListener = RechargeListener;
   }

    public void pay( String payid){
        // The second argument is the fixed string "1" on every call; only payid varies.
        httpApi.pay(payid, "1").enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                if (response.isSuccessful()){
                    PayBean payBean = response.body();
                    // Called only when the reply is 2xx, the body is non-null and a listener is
                    // set.
                    if (RechargeListener != null&&payBean!= null){
                        RechargeListener.pay(payBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                // Failures reach no listener.
                String str = t.getMessage();
            }
        });
    }

  public interface  RechargeListener{
        void pay(PayBean payBean);
  }
}
