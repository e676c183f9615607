/*
 * Searches a store's orders by a key and reports the page of results, parsed as
 * BusinessOrderListBean, to one listener. The request is asynchronous. A successful HTTP status
 * with a non-null body goes to BusinessOrderSearch, and a network or conversion failure goes to
 * onFail.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessOrderSearchPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessOrderSearchListener BusinessOrderSearchListener;

    /**
     * Stores the search listener. The setter shares its name with the order list presenter's
     * setter, but it takes a BusinessOrderSearchListener.
     */
    public void setBusinessOrderListListener(
            BusinessOrderSearchListener BusinessOrderSearchListener) {
        this.BusinessOrderSearchListener = BusinessOrderSearchListener;
    }

    /**
     * key takes the position that cate_id holds in the list request. Session, user, status, key,
     * page and limit are forwarded in that order.
     */
    public void BusinessOrderSearch( String session_id, String user_id, String cate_status,String key,String page,String limit){
        api.BusinessOrderSearch(session_id, user_id, cate_status, key,page,limit).enqueue(new Callback<BusinessOrderListBean>() {
            @Override
            public void onResponse(Call<BusinessOrderListBean> call, Response<BusinessOrderListBean> response) {
                if(response.isSuccessful()) {
                    BusinessOrderListBean mView = response.body();
                    if (BusinessOrderSearchListener != null && mView != null) {
                        BusinessOrderSearchListener.BusinessOrderSearch(mView);
                    }
                }
            }

            // An HTTP error status reaches neither this method nor the listener.
            @Override
            public void onFailure(Call<BusinessOrderListBean> call, Throwable t) {
                if (BusinessOrderSearchListener != null) {
                    BusinessOrderSearchListener.onFail();
                }
            }
        });
    }



    public interface BusinessOrderSearchListener {
        void BusinessOrderSearch(BusinessOrderListBean businessOrderListBean);
        void onFail();
    }
}
