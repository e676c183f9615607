/*
 * Starts two kinds of payment request, each through its own Retrofit client built with a fixed
 * base address. pay sends through httpApi and reports to payListener.pay2. pay2 sends through
 * afterApi and reports to payListener.zhifubaopay2, so one listener receives both kinds of result
 * as Pay2Bean. Only 2xx replies with a body are forwarded.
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

public class Zhifubao2Presenter {
    /**
     * Each presenter instance builds its own Retrofit client at construction, so creating many
     * presenters creates many clients.
     */
    HttpApi httpApi = new Retrofit.Builder()
            .baseUrl(BaseHttpApi.host("http://shop.example/app_business/Orderpaybyalipay/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpApi.class);
    /**
     * Second client with a different base address. pay2 must use this one, because it calls
     * zhifubaopay2, which is resolved against this base.
     */
    HttpApi afterApi = new Retrofit.Builder()
            .baseUrl(BaseHttpApi.host("http://shop.example/app_business/Orderagainpay/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpApi.class);
    private payListener payListener;

    /**
     * Arguments go to httpApi.pay2 in this order: token, business id, coupon id, consumed amount,
     * then score deduction amount. Swapping them would send values under the wrong parameters.
     */
    public void pay(String tokenStr , String business_id,String coupons_id,
                    String consume_money,String deduction_score_money){
        Call<Pay2Bean> pay2 = httpApi.pay2(tokenStr, business_id,coupons_id,consume_money,deduction_score_money);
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

    /**
     * Uses afterApi.zhifubaopay2 rather than httpApi.pay2, and adds type and paySupport to the
     * amount, score and coupon.
     */
    public void pay2(String token, String moneyNumber, String score, String coupon, String type, String paySupport){
        Call<Pay2Bean> pay2 = afterApi.zhifubaopay2(token, moneyNumber, score, coupon, type, paySupport);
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
                        payListener.zhifubaopay2(pay2Bean);
                    }
                }
            }
        });

    }

    public void setpayListener(payListener payListener){
        this.payListener =  payListener;
    }

    /**
     * Implementers must provide both methods, since pay and pay2 each call a different one.
     */
    public interface payListener{
        void pay2(Pay2Bean pay2Bean);
        void zhifubaopay2(Pay2Bean pay2Bean);
        }
}
