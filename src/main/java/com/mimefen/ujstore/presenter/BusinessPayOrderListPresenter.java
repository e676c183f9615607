/*
 * Requests a page of pay orders for a store user within two pairs of start and end values, then
 * passes the parsed PayOrderListBean to one listener. The call is queued asynchronously. The
 * listener receives only successful, non-null replies and is not told of failures.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PayOrderListBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessPayOrderListPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessPayOrderListListener BusinessPayOrderListListener;

    /**
     * Shares its name with the order list setter, but it stores a BusinessPayOrderListListener.
     */
    public void setBusinessOrderListListener(
            BusinessPayOrderListListener BusinessPayOrderListListener) {
        this.BusinessPayOrderListListener = BusinessPayOrderListListener;
    }

    /**
     * The all_ pair and the balance_ pair are sent first, followed by page and limit. All eight
     * values go to HttpApi in this order as plain strings.
     */
    public void BusinessPayOrderList( String session_id, String user_id,  String all_start_time,  String all_end_time,  String balance_start_time,  String balance_end_time,String page,String limit){
        api.BusinessPayOrderList(session_id, user_id, all_start_time, all_end_time, balance_start_time,balance_end_time,page,limit).enqueue(new Callback<PayOrderListBean>() {
            @Override
            public void onResponse(Call<PayOrderListBean> call, Response<PayOrderListBean> response) {
                if(response.isSuccessful()) {
                    PayOrderListBean mView = response.body();
                    if (BusinessPayOrderListListener != null && mView != null) {
                        BusinessPayOrderListListener.BusinessPayOrderList(mView);
                    }
                }
            }

            // No listener method covers failures, so a failed request leaves the caller without a
            // callback.
            @Override
            public void onFailure(Call<PayOrderListBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    public interface BusinessPayOrderListListener {
        void BusinessPayOrderList(PayOrderListBean PayOrderListBean);
    }
}
