/*
 * Fetches complaint details for one order and passes the parsed OrderComplaintInfo to a registered
 * listener. The request is enqueued asynchronously, and the listener, read when the reply arrives,
 * is called only for a 2xx status with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.OrderComplaintInfo;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderComplaintInfoPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private OrderComplaintInfoListener OrderComplaintInfoListener;

    public void setOrderComplaintInfoListener(OrderComplaintInfoListener OrderComplaintInfoListener) {
        this.OrderComplaintInfoListener = OrderComplaintInfoListener;
    }

  //订单详情
    public void OrderComplaintInfo(String business_id,String order_id,String order_type,String timestamp){
        // No sign is sent with this request; the four strings go to HttpApi.OrderComplaintInfo in
        // this order.
        api.OrderComplaintInfo(business_id,order_id,order_type,timestamp).enqueue(new Callback<OrderComplaintInfo>() {
            @Override
            public void onResponse(Call<OrderComplaintInfo> call, Response<OrderComplaintInfo> response) {
                if (response.isSuccessful()){
                    OrderComplaintInfo OrderComplaintInfo = response.body();
                    if (OrderComplaintInfoListener != null&&OrderComplaintInfo != null){
                        OrderComplaintInfoListener.OrderComplaintInfo(OrderComplaintInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderComplaintInfo> call, Throwable t) {
                // Network and conversion errors stop here, and the listener is not told.
                String str = t.getMessage();
            }
        });
    }
  /**
   * Implemented by the view; OrderComplaintInfo fires once per successful request.
   */
  public interface  OrderComplaintInfoListener{
        void OrderComplaintInfo(OrderComplaintInfo OrderComplaintInfo);
  }
}
