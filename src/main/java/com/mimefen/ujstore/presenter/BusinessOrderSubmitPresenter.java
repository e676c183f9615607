/*
 * Sends an order's address, time, payment flags and photos as one asynchronous request through the
 * shared HTTP API and passes the parsed reply to a registered listener. It takes the same
 * arguments as the exact-submit presenter except items, and calls a different method of the same
 * API. The listener is read when the reply arrives, and if none is set then, the reply is not
 * delivered.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Places a new order (id "") or saves an edited one, and hands the reply to the listener.
 */
public class BusinessOrderSubmitPresenter {

    private BusinessOrderSubmitListener BusinessOrderSubmitListener;

    /**
     * Fetched once per presenter, so it keeps the client that matched the server setting at
     * creation time.
     */
    HttpApi api = BaseHttpApi.getInstanceof();

    public void setBusinessOrderSubmitListener(BusinessOrderSubmitListener businessOrderSubmitListener) {
        BusinessOrderSubmitListener = businessOrderSubmitListener;
    }

    public void BusinessOrderSubmit(String goods_address_id, String id, String business_id, String customer_phone,
                                    String province, String city, String district, String address,
                                    String order_time, String house_number, String balance_fee, String is_balance,
                                    String is_transport, String remark, String order_role, String lat, String lon,
                                    String images, String is_include_old, String timestamp, String sign, String key) {
        // Arguments go through in declaration order. Every one is a String, so a swapped pair
        // would still compile, and the order must match the API method's parameters.
        Call<BusinessOrderDetailsBean> call = api.BusinessOrderSubmit(goods_address_id, id, business_id, customer_phone,
                province, city, district, address, order_time, house_number, balance_fee, is_balance,
                is_transport, remark, order_role, lat, lon, images, is_include_old, timestamp, sign, key);
        call.enqueue(new Callback<BusinessOrderDetailsBean>() {
            @Override
            public void onResponse(Call<BusinessOrderDetailsBean> call, Response<BusinessOrderDetailsBean> response) {
                if (response.isSuccessful()) {
                    BusinessOrderDetailsBean body = response.body();
                    if (BusinessOrderSubmitListener != null && body != null) {
                        BusinessOrderSubmitListener.BusinessOrderSubmit(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderDetailsBean> call, Throwable t) {

            }
        });
    }

    public interface BusinessOrderSubmitListener {
        void BusinessOrderSubmit(BusinessOrderDetailsBean BusinessOrderDetailsBean);
    }
}
