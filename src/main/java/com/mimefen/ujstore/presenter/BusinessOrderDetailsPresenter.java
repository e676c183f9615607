/*
 * Loads a store's order details and cancels orders, reporting both to one listener that also
 * learns of request failures. BusinessOrderDetails parses its reply into BusinessOrderDetailsBean,
 * and BusinessOrderCancel parses its reply into PublicBean2. Each method queues one asynchronous
 * Retrofit call. A successful reply with a non-null body goes to the listener method named after
 * the request, and network or conversion failures go to onFail. An HTTP error status reaches
 * neither path, so the listener hears nothing in that case.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessOrderDetailsPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessOrderDetailsListener BusinessOrderDetailsListener;

    public void setBusinessOrderDetailsListener(
            BusinessOrderDetailsListener BusinessOrderDetailsListener) {
        this.BusinessOrderDetailsListener = BusinessOrderDetailsListener;
    }

    /**
     * The five arguments are forwarded to HttpApi unchanged, with page, limit and page_size all
     * sent as given.
     */
    public void BusinessOrderDetails( String session_id, String user_id,  String page,  String limit,  String page_size){
        api.BusinessOrderDetails(session_id, user_id, page, limit,page_size).enqueue(new Callback<BusinessOrderDetailsBean>() {
            @Override
            public void onResponse(Call<BusinessOrderDetailsBean> call, Response<BusinessOrderDetailsBean> response) {
                // When this is false, the request ended with an HTTP error. Retrofit treats that
                // as a response, so onFail is not called either.
                if(response.isSuccessful()) {
                    BusinessOrderDetailsBean mView = response.body();
                    if (BusinessOrderDetailsListener != null && mView != null) {
                        BusinessOrderDetailsListener.BusinessOrderDetails(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderDetailsBean> call, Throwable t) {
                // onFail runs when the details request or the cancel request fails.
                // It carries no error detail.
                if (BusinessOrderDetailsListener != null) {
                    BusinessOrderDetailsListener.onFail();
                }
            }
        });
    }

    /**
     * refuse_type and store_message are sent with the order id as given, and the reply is parsed
     * only as the generic PublicBean2.
     */
    public void BusinessOrderCancel( String session_id, String order_id,  String refuse_type,String store_message,String user_id){
        api.BusinessOrderCancel(session_id, order_id, refuse_type,store_message,user_id).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if(response.isSuccessful()) {
                    PublicBean2 mView = response.body();
                    if (BusinessOrderDetailsListener != null && mView != null) {
                        BusinessOrderDetailsListener.BusinessOrderCancel(mView);
                    }
                }
            }

            // A failed cancel is reported through onFail.
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                if (BusinessOrderDetailsListener != null) {
                    BusinessOrderDetailsListener.onFail();
                }
            }
        });
    }

    /**
     * Implemented by the caller. Results arrive through these methods only after the listener has
     * been set with setBusinessOrderDetailsListener.
     */
    public interface BusinessOrderDetailsListener {
        void BusinessOrderDetails(BusinessOrderDetailsBean BusinessOrderDetailsBean);
        void BusinessOrderCancel(PublicBean2 PublicBean2);
        void onFail();
    }
}
