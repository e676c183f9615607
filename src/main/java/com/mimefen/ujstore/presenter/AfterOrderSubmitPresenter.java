/*
 * Sends an order request built from eleven string fields covering order, price, contact, store,
 * user, signature and goods values, and reports the outcome through a two-method listener.
 * AfterOrderSubmit enqueues the call and returns before any result. Later the listener receives
 * either the parsed BusinessOrderDetailsBean or an onFail call.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfterOrderSubmitPresenter {

    /**
     * Checked at callback time, so clearing it before the response arrives suppresses both success
     * and failure callbacks.
     */
    private AfterOrderSubmitListener AfterOrderSubmitListener;

    HttpApi api = BaseHttpApi.getInstanceof();

    public void setAfterOrderSubmitListener(AfterOrderSubmitPresenter.AfterOrderSubmitListener afterOrderSubmitListener) {
        AfterOrderSubmitListener = afterOrderSubmitListener;
    }

    public AfterOrderSubmitPresenter() {
    }

    /**
     * All eleven arguments are strings forwarded by position, so HttpApi.AfterOrderSubmit must
     * list them in this same order. Swapping two of them would still compile but would send wrong
     * values.
     */
    public void AfterOrderSubmit(String orderId, String financePrice, String rater, String passprt, String phone, String storeId, String userid, String flag, String sign, String goodsId, String goodsNum){
        Call<BusinessOrderDetailsBean> call = api.AfterOrderSubmit(orderId, financePrice, rater, passprt, phone, storeId, userid, flag, sign, goodsId, goodsNum);
        call.enqueue(new Callback<BusinessOrderDetailsBean>() {
            @Override
            public void onResponse(Call<BusinessOrderDetailsBean> call, Response<BusinessOrderDetailsBean> response) {
                // Non-2xx codes and empty bodies never notify the listener; a failed request
                // reaches it through onFail.
                if (response.isSuccessful()){
                    BusinessOrderDetailsBean body = response.body();
                    if (AfterOrderSubmitListener != null && body != null){
                        AfterOrderSubmitListener.AfterOrderSubmit(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderDetailsBean> call, Throwable t) {
                // Guarded like onResponse, so a failure that arrives while no listener is set
                // produces no callback.
                if (AfterOrderSubmitListener != null) {
                    AfterOrderSubmitListener.onFail();
                }
            }
        });
    }


    public interface AfterOrderSubmitListener{
        void AfterOrderSubmit(BusinessOrderDetailsBean orderSubmit);

        void onFail();
    }

}
