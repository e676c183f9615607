/*
 * Requests payment data for a recharge through a Retrofit client built with its own fixed base
 * address. pay takes only a token, sends it with a constant second argument, and passes the parsed
 * Pay2Bean to payListener.pay2. It does so only when the reply is 2xx and has a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.Pay2Bean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ZhifubaoPresenter {
    HttpApi httpApi = new Retrofit.Builder()
            .baseUrl(BaseHttpApi.host("http://shop.example/app_business/Rechargepay/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpApi.class);
    private payListener payListener;

    public void pay(String tokenStr ){
        // The second parameter is always the literal "2", so callers cannot vary it through this
        // presenter.
        Call<Pay2Bean> pay2 = httpApi.pay2(tokenStr, "2");
        pay2.enqueue(new Callback<Pay2Bean>() {
            @Override
            public void onFailure(Call<Pay2Bean> call, Throwable t) {
                String message = t.getMessage();
            }

            @Override
            public void onResponse(Call<Pay2Bean> call, Response<Pay2Bean> response) {
                if (response.isSuccessful()){
                    Pay2Bean pay2Bean = response.body();
                    if (payListener!= null && pay2Bean!= null){
                        payListener.pay2(pay2Bean);
                    }
                }
            }
        });

    }

    public void setpayListener(payListener payListener){
        this.payListener =  payListener;
    }

    public interface payListener{ void pay2(Pay2Bean pay2Bean); }
}
