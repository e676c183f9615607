/*
 * Submits a recharge payment for a business through one of two HttpApi endpoints and passes the
 * OrderBalanceRechargeSubmitBean reply to a RechargeConfigListener. Both methods take the same
 * seven strings, forward them unchanged in the same order, enqueue the call and return at once.
 * The reply reaches the listener method named like the request only when the HTTP status is 2xx
 * and the body is non-null. The listener is read when the reply arrives, so it must be set
 * beforehand.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.OrderBalanceRechargeSubmitBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderBalanceRechargeSubmitNewPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * This RechargeConfigListener is the nested interface of this class, distinct from the
     * interface of the same name in RechargeConfigPresenter.
     */
    private RechargeConfigListener RechargeConfigListener;

    public void setRechargeConfigListener(RechargeConfigListener RechargeConfigListener) {
        this.RechargeConfigListener = RechargeConfigListener;
    }

    public void OrderBalanceRechargeSubmitNew(String business_id,String recharge_id,String order_sn,
                                           String money_pay,String timestamp,String sign,String key){
        // The argument order must match HttpApi.OrderBalanceRechargeSubmitNew; every parameter is
        // a String, so a swap would still compile.
        api.OrderBalanceRechargeSubmitNew(business_id,recharge_id,order_sn,money_pay,timestamp,sign,key).enqueue(new Callback<OrderBalanceRechargeSubmitBean>() {
            @Override
            public void onResponse(Call<OrderBalanceRechargeSubmitBean> call, Response<OrderBalanceRechargeSubmitBean> response) {
                if (response.isSuccessful()){
                    OrderBalanceRechargeSubmitBean OrderBalanceRechargeSubmitBean = response.body();
                    // A 2xx reply with no body, such as a 204, yields null here and is skipped
                    // just as a failure is.
                    if (RechargeConfigListener != null&&OrderBalanceRechargeSubmitBean != null){
                        RechargeConfigListener.OrderBalanceRechargeSubmitNew(OrderBalanceRechargeSubmitBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderBalanceRechargeSubmitBean> call, Throwable t) {
                // Transport and parse errors end here without calling the listener.
                String str = t.getMessage();
            }
        });
    }

    /**
     * Same arguments and reply type as OrderBalanceRechargeSubmitNew, but sent to
     * HttpApi.WholeRechargeSubmit and reported through WholeRechargeSubmit, so a view can tell
     * which submission replied.
     */
    public void WholeRechargeSubmit(String business_id,String recharge_id,String order_sn,
                                              String money_pay,String timestamp,String sign,String key){
        api.WholeRechargeSubmit(business_id,recharge_id,order_sn,money_pay,timestamp,sign,key).enqueue(new Callback<OrderBalanceRechargeSubmitBean>() {
            @Override
            public void onResponse(Call<OrderBalanceRechargeSubmitBean> call, Response<OrderBalanceRechargeSubmitBean> response) {
                if (response.isSuccessful()){
                    OrderBalanceRechargeSubmitBean OrderBalanceRechargeSubmitBean = response.body();
                    if (RechargeConfigListener != null&&OrderBalanceRechargeSubmitBean != null){
                        RechargeConfigListener.WholeRechargeSubmit(OrderBalanceRechargeSubmitBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderBalanceRechargeSubmitBean> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }

    /**
     * Both methods receive the same bean type; which one fires depends only on the request method
     * that was called.
     */
    public interface RechargeConfigListener{
        void OrderBalanceRechargeSubmitNew(OrderBalanceRechargeSubmitBean OrderBalanceRechargeSubmitBean);
        void WholeRechargeSubmit(OrderBalanceRechargeSubmitBean OrderBalanceRechargeSubmitBean);
    }
}
