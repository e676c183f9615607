/*
 * Loads recharge configuration, checks a service fee for a recharge_id, and submits a recharge,
 * each as one asynchronous HttpApi call. Each parsed reply goes to the matching method of one
 * shared RechargeConfigListener. Replies can arrive in any order relative to the requests, so a
 * view that calls RechargeCheckServiceFee and OrderBalanceRechargeSubmit back to back cannot rely
 * on the fee result arriving first. The listener is read when each reply arrives and hears only
 * 2xx replies with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.OrderBalanceRechargeSubmitBean;
import com.mimefen.ujstore.bean.RechargeCheckServiceFee;
import com.mimefen.ujstore.bean.RechargeConfig;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeConfigPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Nested interface of this class, separate from the identically named one in
     * OrderBalanceRechargeSubmitNewPresenter, although both have a method taking
     * OrderBalanceRechargeSubmitBean.
     */
    private RechargeConfigListener RechargeConfigListener;

    public void setRechargeConfigListener(RechargeConfigListener RechargeConfigListener) {
        this.RechargeConfigListener = RechargeConfigListener;
    }

  //充值配置
    public void RechargeConfig(String business_id,String timestamp,String sign){
        // Sends only business, timestamp and sign; the parsed RechargeConfig goes to the listener
        // method of the same name.
        api.RechargeConfig(business_id,timestamp,sign).enqueue(new Callback<RechargeConfig>() {
            @Override
            public void onResponse(Call<RechargeConfig> call, Response<RechargeConfig> response) {
                if (response.isSuccessful()){
                    RechargeConfig RechargeConfig = response.body();
                    if (RechargeConfigListener != null&&RechargeConfig != null){
                        RechargeConfigListener.RechargeConfig(RechargeConfig);
                    }
                }
            }

            @Override
            public void onFailure(Call<RechargeConfig> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }
    //手机端账户充值
    public void OrderBalanceRechargeSubmit(String business_id,String recharge_id,String rechargeMoney,String payType,String timestamp,String BusinessCode,String param,String sign){
        // Eight strings are forwarded in the declared order, with payType, BusinessCode and param
        // passed through untouched; since all are Strings, a swapped argument still compiles.
        api.OrderBalanceRechargeSubmit(business_id,recharge_id,rechargeMoney,payType,timestamp,BusinessCode,param,sign).enqueue(new Callback<OrderBalanceRechargeSubmitBean>() {
            @Override
            public void onResponse(Call<OrderBalanceRechargeSubmitBean> call, Response<OrderBalanceRechargeSubmitBean> response) {
                if (response.isSuccessful()){
                    OrderBalanceRechargeSubmitBean OrderBalanceRechargeSubmitBean = response.body();
                    // This reply type is the same as OrderBalanceRechargeSubmitNewPresenter's, but
                    // here it reaches this class's listener through OrderBalanceRechargeSubmit.
                    if (RechargeConfigListener != null&&OrderBalanceRechargeSubmitBean != null){
                        RechargeConfigListener.OrderBalanceRechargeSubmit(OrderBalanceRechargeSubmitBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderBalanceRechargeSubmitBean> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }
    //检测当前操作是否收取服务费
    public void RechargeCheckServiceFee(String business_id,String recharge_id,String timestamp,String sign){
        // recharge_id is forwarded with business, timestamp and sign, and the reply goes to the
        // listener method of the same name.
        api.RechargeCheckServiceFee(business_id,recharge_id,timestamp,sign).enqueue(new Callback<RechargeCheckServiceFee>() {
            @Override
            public void onResponse(Call<RechargeCheckServiceFee> call, Response<RechargeCheckServiceFee> response) {
                if (response.isSuccessful()){
                    RechargeCheckServiceFee RechargeCheckServiceFee = response.body();
                    if (RechargeConfigListener != null&&RechargeCheckServiceFee != null){
                        RechargeConfigListener.RechargeCheckServiceFee(RechargeCheckServiceFee);
                    }
                }
            }

            @Override
            public void onFailure(Call<RechargeCheckServiceFee> call, Throwable t) {
                // Each of the three requests ends in its own onFailure, and none calls the
                // listener.
                String str = t.getMessage();
            }
        });
    }
  /**
   * One callback per request method; an implementing view must provide all three even if it issues
   * only one kind of request.
   */
  public interface  RechargeConfigListener{
        void RechargeConfig(RechargeConfig RechargeConfig);
        void OrderBalanceRechargeSubmit(OrderBalanceRechargeSubmitBean RechargeConfig);
        void RechargeCheckServiceFee(RechargeCheckServiceFee mRechargeConfigBean);
  }
}
