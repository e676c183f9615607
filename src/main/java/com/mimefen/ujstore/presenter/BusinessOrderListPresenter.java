/*
 * Loads a page of a store's orders and cancels single orders, reporting both to one listener. Each
 * method queues an asynchronous Retrofit call. A successful HTTP status with a non-null body is
 * delivered to the listener method with the same name. Only the list request reports failures,
 * through onFail; a failed cancel calls nothing.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessOrderListPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessOrderListListener BusinessOrderListListener;

    public void setBusinessOrderListListener(
            BusinessOrderListListener BusinessOrderListListener) {
        this.BusinessOrderListListener = BusinessOrderListListener;
    }

    /**
     * cate_status and cate_id filter the list, while page and limit select the slice. All of them
     * are passed to HttpApi unchanged.
     */
    public void BusinessOrderList( String session_id, String user_id, String cate_status,String cate_id,String page,String limit){
        api.BusinessOrderList(session_id, user_id, cate_status, cate_id,page,limit).enqueue(new Callback<BusinessOrderListBean>() {
            @Override
            public void onResponse(Call<BusinessOrderListBean> call, Response<BusinessOrderListBean> response) {
                if(response.isSuccessful()) {
                    BusinessOrderListBean mView = response.body();
                    if (BusinessOrderListListener != null && mView != null) {
                        BusinessOrderListListener.BusinessOrderList(mView);
                    }
                }
            }

            // Called for network or conversion failures of the list request, not for HTTP error
            // codes.
            @Override
            public void onFailure(Call<BusinessOrderListBean> call, Throwable t) {
                if (BusinessOrderListListener != null) {
                    BusinessOrderListListener.onFail();
                }
            }
        });
    }

    /**
     * Uses the same parameters and HttpApi method as the cancel in BusinessOrderDetailsPresenter,
     * but here a failure is not passed on to onFail.
     */
    public void BusinessOrderCancel( String session_id, String order_id,  String refuse_type,String store_message,String user_id){
        api.BusinessOrderCancel(session_id, order_id, refuse_type,store_message,user_id).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if(response.isSuccessful()) {
                    PublicBean2 mView = response.body();
                    if (BusinessOrderListListener != null && mView != null) {
                        BusinessOrderListListener.BusinessOrderCancel(mView);
                    }
                }
            }

            // A failed cancel ends here without reaching the listener.
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {

            }
        });
    }

    /**
     * onFail is invoked only by the list request.
     */
    public interface BusinessOrderListListener {
        void BusinessOrderList(BusinessOrderListBean BusinessOrderListBean);
        void BusinessOrderCancel(PublicBean2 PublicBean2);
        void onFail();
    }
}
