/*
 * Sends four after-sale requests through HttpApi and hands each parsed reply to one registered
 * listener. Each public method queues one Retrofit call and returns at once. The reply later
 * reaches the listener method with the same name, but only when the HTTP status is successful, the
 * body is non-null and a listener is set. Three calls parse into BusinessAfterListBean and the
 * cancel call parses into PublicBean2. No listener method is told of failures.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessAfterListBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessAfterListPresenter {
    /**
     * Fetched once when the presenter is constructed, then reused by every request method.
     */
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessAfterListListener BusinessAfterListListener;

    public void setBusinessAfterListListener(
            BusinessAfterListListener BusinessAfterListListener) {
        this.BusinessAfterListListener = BusinessAfterListListener;
    }

    /**
     * All six strings are forwarded to HttpApi unchanged and in the same order, so any checking of
     * their values happens outside this class.
     */
    public void BusinessAfterList( String session_id,  String type,  String user_id,  String page,  String limit,  String page_size){
        api.BusinessAfterList(session_id, type, user_id, page, limit, page_size).enqueue(new Callback<BusinessAfterListBean>() {
            @Override
            public void onResponse(Call<BusinessAfterListBean> call, Response<BusinessAfterListBean> response) {
                // isSuccessful is true only for HTTP codes 200 to 299. A 404 or 500 also arrives
                // in onResponse, but with this false nothing is delivered, and onFailure is not
                // called either.
                if(response.isSuccessful()) {
                    BusinessAfterListBean mView = response.body();
                    // The listener field is read when the reply arrives, not when the request is
                    // made. A listener set or cleared in between therefore decides whether the
                    // result is delivered.
                    if (BusinessAfterListListener != null && mView != null) {
                        BusinessAfterListListener.BusinessAfterList(mView);
                    }
                }
            }

            // Retrofit calls this for network errors or replies it cannot convert. With this body
            // empty, the caller gets no callback at all.
            @Override
            public void onFailure(Call<BusinessAfterListBean> call, Throwable t) {

            }
        });
    }

    public void OrderAgainListByOriginal( String session_id,   String user_id,String order_id,String refund_id,String refund_code){
        api.OrderAgainListByOriginal(session_id, user_id,order_id,refund_id,refund_code).enqueue(new Callback<BusinessAfterListBean>() {
            @Override
            public void onResponse(Call<BusinessAfterListBean> call, Response<BusinessAfterListBean> response) {
                if(response.isSuccessful()) {
                    BusinessAfterListBean mView = response.body();
                    if (BusinessAfterListListener != null && mView != null) {
                        BusinessAfterListListener.OrderAgainListByOriginal(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessAfterListBean> call, Throwable t) {

            }
        });
    }

    /**
     * Unlike the other three methods, this one parses the reply as PublicBean2 and delivers it to
     * BusinessOrderAgainCancel.
     */
    public void BusinessOrderAgainCancel( String session_id,   String refund_id,  String user_id,  String order_id,String store_user_id){
        api.BusinessOrderAgainCancel(session_id, refund_id, user_id, order_id,store_user_id).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if(response.isSuccessful()) {
                    PublicBean2 mView = response.body();
                    if (BusinessAfterListListener != null && mView != null) {
                        BusinessAfterListListener.BusinessOrderAgainCancel(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {

            }
        });
    }


    /**
     * Takes the same parameters as BusinessAfterList but calls a different HttpApi method, and
     * delivers the result to BusinessOrderAgainSearch.
     */
    public void BusinessOrderAgainSearch( String session_id,   String type,  String user_id,  String page,  String limit,  String page_size){
        api.BusinessOrderAgainSearch(session_id, type, user_id, page, limit,page_size).enqueue(new Callback<BusinessAfterListBean>() {
            @Override
            public void onResponse(Call<BusinessAfterListBean> call, Response<BusinessAfterListBean> response) {
                if(response.isSuccessful()) {
                    BusinessAfterListBean mView = response.body();
                    if (BusinessAfterListListener != null && mView != null) {
                        BusinessAfterListListener.BusinessOrderAgainSearch(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessAfterListBean> call, Throwable t) {

            }
        });
    }

    /**
     * Implemented by the caller. Each method receives the reply of the request with the same name,
     * and no method here reports a failure.
     */
    public interface BusinessAfterListListener {
        void BusinessAfterList(BusinessAfterListBean BusinessAfterListBean);
        void BusinessOrderAgainCancel(PublicBean2 PublicBean2);
        void BusinessOrderAgainSearch(BusinessAfterListBean BusinessAfterListBean);
        void OrderAgainListByOriginal(BusinessAfterListBean BusinessAfterListBean);
    }
}
