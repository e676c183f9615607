/*
 * Issues one pay-check request through HttpApi and reports the CouponBean2 reply to a
 * CheckIsPayListener. The request is enqueued, and the listener is called only for a 2xx reply
 * whose body parsed to a non-null object; failures end without any callback.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckIsPayPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private CheckIsPayListener CheckIsPayListener;

    public void setCheckIsPayListener(CheckIsPayListener CheckIsPayListener) {
        this.CheckIsPayListener = CheckIsPayListener;
    }

    /**
     * Returns at once; the reply, if any, comes later through CheckIsPayListener.CheckIsPay.
     */
    public void CheckIsPay(String userId, String menthodId, String version,String token) {
        Call<CouponBean2> call = api.CheckIsPay(userId, menthodId, version,token);
        call.enqueue(new Callback<CouponBean2>() {
            @Override
            public void onResponse(Call<CouponBean2> call, Response<CouponBean2> response) {
                if (response.isSuccessful()) {
                    CouponBean2 Bean = response.body();
                    // A null listener or a null body, such as from an empty 2xx reply, skips
                    // delivery instead of throwing.
                    if (CheckIsPayListener != null && Bean != null)
                        CheckIsPayListener.CheckIsPay(Bean);
                }
            }

            @Override
            public void onFailure(Call<CouponBean2> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }


    public interface CheckIsPayListener {
        void CheckIsPay(CouponBean2 bean);
    }
}
