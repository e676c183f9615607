/*
 * Starts order payments through three HttpApi clients and reports every outcome to one
 * payListener. pay uses httpApi and returns a PayBean. pay2 uses afterApi.weixinpay2 and also
 * returns a PayBean. OrderUseBalancePay and OrderAgainBalancePay use the shared BaseHttpApi client
 * and return PublicBean2. Each method enqueues its request and forwards only 2xx replies with a
 * non-null body, and the listener must implement all four callbacks.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class payPresenter {
    /**
     * Dedicated client with its own fixed base address, used only by pay.
     */
    HttpApi httpApi = new Retrofit.Builder()
            .baseUrl(BaseHttpApi.host("http://shop.example/app_business/orderpaybywechat/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpApi.class);
    /**
     * Shared client from BaseHttpApi, used by both balance-payment methods.
     */
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Dedicated client with a different fixed base address, used only by pay2.
     */
    HttpApi afterApi = new Retrofit.Builder()
            .baseUrl(BaseHttpApi.host("http://shop.example/app_business/Orderagainpay/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpApi.class);
    /**
     * Single listener for all four requests, read when each reply arrives.
     */
    private payListener payListener;

    /**
     * Sends payType, businessId, couponsLogId, useScore and payId through httpApi.pay; the reply
     * is delivered to payListener.pay as a PayBean.
     */
    public void pay(String payType, String businessId, String couponsLogId, String useScore, String payId){
        String weixinpay = "http://shop.example/app_business/orderpaybywechat/paynew?pay_type="+payType+"&business_id="+businessId+"&coupons_log_id="+couponsLogId+"&use_score="+useScore+"&pay_id="+payId;
        Call<PayBean> pay2 = httpApi.pay(payType, businessId, couponsLogId, useScore, payId);
        pay2.enqueue(new Callback<PayBean>() {
            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                String message = t.getMessage();
            }

            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                if (response.isSuccessful()){
                    PayBean payBean = response.body();
                    if (payListener!= null && payBean!= null){
                        payListener.pay(payBean);
                    }
                }
            }
        });

    }

    /**
     * Calls afterApi.weixinpay2 with token, amount, score, coupon, orderId and type in that order,
     * and routes the PayBean reply to payListener.weixinpay2 rather than pay, so callers can tell
     * the two flows apart.
     */
    public void pay2(String token, String moneyNumber, String score, String coupon, String orderId, String type){
        Call<PayBean> pay2 = afterApi.weixinpay2(token, moneyNumber, score, coupon, orderId, type);
        pay2.enqueue(new Callback<PayBean>() {
            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                String message = t.getMessage();
            }

            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                if (response.isSuccessful()){
                    PayBean payBean = response.body();
                    if (payListener!= null && payBean!= null){
                        payListener.weixinpay2(payBean);
                    }
                }
            }
        });

    }
    /**
     * Ten string arguments are passed positionally to api.OrderUseBalancePay, so their order must
     * match the HttpApi declaration; the reply is a PublicBean2 delivered to OrderUseBalancePay.
     */
    public void OrderUseBalancePay(String token, String moneyNumber, String score, String coupon, String orderId, String type, String paysupport, String business_id, String presented_useBalance, String userPhone){
        Call<PublicBean2> pay2 = api.OrderUseBalancePay(token, moneyNumber, score, coupon, orderId, type, paysupport, business_id, presented_useBalance, userPhone);
        pay2.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String message = t.getMessage();
            }

            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 publicBean2 = response.body();
                    if (payListener!= null && publicBean2!= null){
                        payListener.OrderUseBalancePay(publicBean2);
                    }
                }
            }
        });

    }

    /**
     * Both token and token1 are forwarded separately to api.OrderAgainBalancePay, together with
     * price, presentedUseBalance, givePhone, type and sid; the PublicBean2 reply goes to
     * OrderAgainBalancePay.
     */
    public void OrderAgainBalancePay(String business_id, String openId, String token, String token1, String price, String presentedUseBalance, String givePhone, String type, String sid){
        Call<PublicBean2> pay2 = api.OrderAgainBalancePay(business_id, openId, token, token1, price, presentedUseBalance, givePhone, type, sid);
        pay2.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String message = t.getMessage();
            }

            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 publicBean2 = response.body();
                    if (payListener!= null && publicBean2!= null){
                        payListener.OrderAgainBalancePay(publicBean2);
                    }
                }
            }
        });

    }

    /**
     * Replaces any earlier listener, so replies still in flight are delivered to the newest one.
     */
    public void setpayListener(payListener payListener){
        this.payListener =  payListener;
    }

    /**
     * Each callback matches exactly one request method, and the two PublicBean2 callbacks are
     * distinguished only by which method started the request.
     */
    public interface payListener{
        void pay(PayBean payBean);
        void weixinpay2(PayBean payBean);
        void OrderUseBalancePay(PublicBean2 payBean);
        void OrderAgainBalancePay(PublicBean2 payBean);
    }
}
