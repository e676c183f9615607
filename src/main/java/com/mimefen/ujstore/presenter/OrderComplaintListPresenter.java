/*
 * Fetches one page of complaint orders for a business and hands the OrderComplaintList to a
 * registered listener. page_no and page_size are passed through as strings without checks, so the
 * caller chooses the page. The call runs asynchronously, and the listener, read when the reply
 * arrives, is called only for a 2xx reply with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.OrderComplaintList;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderComplaintListPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private OrderComplaintListListener OrderComplaintListListener;

    public void setOrderComplaintListListener(OrderComplaintListListener OrderComplaintListListener) {
        this.OrderComplaintListListener = OrderComplaintListListener;
    }

  //投诉订单列表
    public void OrderComplaintList(String business_id,String page_no,String page_size,String timestamp,String sign){
        // timestamp comes before sign here, unlike NoticeDetails, where sign follows page_size
        // directly.
        api.OrderComplaintList(business_id,page_no,page_size,timestamp,sign).enqueue(new Callback<OrderComplaintList>() {
            @Override
            public void onResponse(Call<OrderComplaintList> call, Response<OrderComplaintList> response) {
                if (response.isSuccessful()){
                    OrderComplaintList OrderComplaintList = response.body();
                    // A null listener or a null body, as with a 204 reply, drops the result
                    // silently.
                    if (OrderComplaintListListener != null&&OrderComplaintList != null){
                        OrderComplaintListListener.OrderComplaintList(OrderComplaintList);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderComplaintList> call, Throwable t) {
                // Failures reach no listener, so the view gets no callback.
                String str = t.getMessage();
            }
        });
    }
  public interface  OrderComplaintListListener{
        void OrderComplaintList(OrderComplaintList OrderComplaintList);
  }
}
