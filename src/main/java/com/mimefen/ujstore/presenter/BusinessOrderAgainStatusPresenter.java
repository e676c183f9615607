/*
 * Sends a status change for an after-sale refund record and passes the
 * BusinessOrderAgainStatusBean reply to the registered listener. The call is asynchronous and
 * delivers only on a successful HTTP status with a non-null body. If no listener is set, or the
 * request fails, the request still goes out but its result is dropped.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderAgainStatusBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessOrderAgainStatusPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessOrderAgainStatusListener BusinessOrderAgainStatusListener;

    public void setBusinessOrderAgainStatusListener(
            BusinessOrderAgainStatusListener BusinessOrderAgainStatusListener) {
        this.BusinessOrderAgainStatusListener = BusinessOrderAgainStatusListener;
    }

    /**
     * The five strings are forwarded in their declared order, with store_user_id second and
     * user_id last. Callers must keep that order, because the compiler cannot catch a swap between
     * plain strings.
     */
    public void BusinessOrderAgainStatus( String session_id,  String store_user_id,  String status,  String refund_id,  String user_id){
        api.BusinessOrderAgainStatus(session_id, store_user_id, status, refund_id,user_id).enqueue(new Callback<BusinessOrderAgainStatusBean>() {
            @Override
            public void onResponse(Call<BusinessOrderAgainStatusBean> call, Response<BusinessOrderAgainStatusBean> response) {
                if(response.isSuccessful()) {
                    BusinessOrderAgainStatusBean mView = response.body();
                    // Both checks are needed: body() can be null even for a 2xx status, and the
                    // listener may never have been set.
                    if (BusinessOrderAgainStatusListener != null && mView != null) {
                        BusinessOrderAgainStatusListener.BusinessOrderAgainStatus(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderAgainStatusBean> call, Throwable t) {

            }
        });
    }



    public interface BusinessOrderAgainStatusListener {
        void BusinessOrderAgainStatus(BusinessOrderAgainStatusBean BusinessOrderAgainStatusBean);

    }
}
