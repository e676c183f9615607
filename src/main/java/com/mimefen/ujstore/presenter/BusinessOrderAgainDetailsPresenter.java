/*
 * Retrieves the details of one after-sale refund record and hands the parsed
 * BusinessOrderAgainDetailsBean to a registered listener. Each call makes one asynchronous
 * request. The listener fires only if the HTTP status is successful, the body is non-null and a
 * listener is set at that moment. Failures produce no callback.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderAgainDetailsBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessOrderAgainDetailsPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessOrderAgainDetailsListener BusinessOrderAgainDetailsListener;

    public void setBusinessOrderAgainDetailsListener(
            BusinessOrderAgainDetailsListener BusinessOrderAgainDetailsListener) {
        this.BusinessOrderAgainDetailsListener = BusinessOrderAgainDetailsListener;
    }

    /**
     * store_user_id is forwarded before order_id, in the declared order. All five values are plain
     * strings, so swapping two at a call site still compiles but sends them in the wrong
     * positions.
     */
    public void BusinessOrderAgainDetails( String session_id,  String refund_id,  String user_id,  String store_user_id,  String order_id){
        api.BusinessOrderAgainDetails(session_id, refund_id, user_id, store_user_id,order_id).enqueue(new Callback<BusinessOrderAgainDetailsBean>() {
            @Override
            public void onResponse(Call<BusinessOrderAgainDetailsBean> call, Response<BusinessOrderAgainDetailsBean> response) {
                // An HTTP error status skips delivery and does not trigger onFailure either.
                if(response.isSuccessful()) {
                    BusinessOrderAgainDetailsBean mView = response.body();
                    if (BusinessOrderAgainDetailsListener != null && mView != null) {
                        BusinessOrderAgainDetailsListener.BusinessOrderAgainDetails(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderAgainDetailsBean> call, Throwable t) {

            }
        });
    }


    public interface BusinessOrderAgainDetailsListener {
        void BusinessOrderAgainDetails(BusinessOrderAgainDetailsBean BusinessOrderAgainDetailsBean);

    }
}
