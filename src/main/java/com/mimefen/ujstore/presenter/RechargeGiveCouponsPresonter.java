/*
 * Fetches coupon data for a business and passes the RechargeGiveCouponsBean to a registered
 * listener. The request is enqueued asynchronously, and the listener, read when the reply arrives,
 * is called only for a 2xx status with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.RechargeGiveCouponsBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeGiveCouponsPresonter {
    /**
     * Private here, unlike the package-visible api fields of the other presenters.
     */
    private HttpApi httpApi = BaseHttpApi.getInstanceof();
    private RechargeGiveCouponsListener RechargeGiveCouponsListener;

    public void RechargeGiveCoupons(String business_id, String timestamp, String sign) {
        // Returns at once; the result arrives later through the callback.
        httpApi.RechargeGiveCoupons(business_id, timestamp, sign).enqueue(new Callback<RechargeGiveCouponsBean>() {
            @Override
            public void onResponse(Call<RechargeGiveCouponsBean> call, Response<RechargeGiveCouponsBean> response) {
                if (response.isSuccessful()) {
                    RechargeGiveCouponsBean bean = response.body();
                    if (RechargeGiveCouponsListener != null&&bean != null){
                        RechargeGiveCouponsListener.RechargeGiveCoupons(bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<RechargeGiveCouponsBean> call, Throwable t) {
                // Failures reach no listener.
                String str = t.getMessage();
            }
        });
    }

    /**
     * Set this before calling RechargeGiveCoupons, or a reply that arrives first is dropped.
     */
    public void setRechargeGiveCouponsListener(RechargeGiveCouponsListener RechargeGiveCouponsListener) {
        this.RechargeGiveCouponsListener = RechargeGiveCouponsListener;
    }

    public interface RechargeGiveCouponsListener{
        void RechargeGiveCoupons(RechargeGiveCouponsBean bean);
    }
}
