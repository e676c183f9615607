/*
 * Loads the complaint types for an order and submits a complaint, reporting each reply to one
 * OrderComplaintTypeListener. Both calls share that listener, which is read when each reply
 * arrives. Each request is enqueued asynchronously and reaches its listener method only for a 2xx
 * reply with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.OrderComplaintType;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderComplaintTypePresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private OrderComplaintTypeListener OrderComplaintTypeListener;

    public void setOrderComplaintTypeListener(OrderComplaintTypeListener OrderComplaintTypeListener) {
        this.OrderComplaintTypeListener = OrderComplaintTypeListener;
    }

  //投诉类型
    public void OrderComplaintType(String business_id,String order_id,String order_type){
        // Only the business, order and order type are sent, with no sign or timestamp.
        api.OrderComplaintType(business_id,order_id,order_type).enqueue(new Callback<OrderComplaintType>() {
            @Override
            public void onResponse(Call<OrderComplaintType> call, Response<OrderComplaintType> response) {
                if (response.isSuccessful()){
                    OrderComplaintType OrderComplaintType = response.body();
                    if (OrderComplaintTypeListener != null&&OrderComplaintType != null){
                        OrderComplaintTypeListener.OrderComplaintType(OrderComplaintType);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderComplaintType> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }
    //投诉提交
    public void OrderComplaintSubmit(String business_id,String order_id,String order_type,String type_id,String type_info_id,String contents,String image,
                                        String timestamp,String sign,String key){
        String url = "business_id="+business_id+"&order_id="+order_id+"&order_type="+order_type+"&type_id="+type_id+"&type_info_id="+type_info_id+
                "&contents="+contents+"&images="+image+"&timestamp="+timestamp+"&sign="+sign+"&key="+key;
        // All ten strings go to HttpApi.OrderComplaintSubmit in the declared order; contents and
        // image are passed as given, with no encoding or checks here.
        api.OrderComplaintSubmit(business_id,order_id,order_type,type_id,type_info_id,contents,image,timestamp,sign,key).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 publicBean = response.body();
                    // The submit result arrives as a PublicBean2 and is routed to
                    // OrderComplaintSubmit, so it cannot be confused with the type list.
                    if (OrderComplaintTypeListener != null&&publicBean != null){
                        OrderComplaintTypeListener.OrderComplaintSubmit(publicBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                // A failed submission reaches no listener, so the view gets no callback.
                String str = t.getMessage();
            }
        });
    }
  /**
   * Two callbacks, one for each request method in this class.
   */
  public interface  OrderComplaintTypeListener{
        void OrderComplaintType(OrderComplaintType OrderComplaintType);
        void  OrderComplaintSubmit(PublicBean2 publicBean2);
  }
}
