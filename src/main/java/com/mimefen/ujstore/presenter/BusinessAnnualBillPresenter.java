/*
 * Requests annual bill data for a session, a begin value, an end value and a user id, then passes
 * the parsed BusinessAnnualBill to the registered listener. The request is asynchronous. It
 * delivers only when the HTTP status is successful, the body is non-null and a listener is set
 * when the reply arrives.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessAnnualBill;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessAnnualBillPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private setBusinessAnnualBillListener setBusinessAnnualBillListener;

    public void setBusinessAnnualBillListener(
            BusinessAnnualBillPresenter.setBusinessAnnualBillListener setBusinessAnnualBillListener) {
        this.setBusinessAnnualBillListener = setBusinessAnnualBillListener;
    }

    /**
     * The arguments go to HttpApi in the order sessid, begin, end, uid.
     */
    public void BusinessAnnualBill(String sessid, String begin,String end,String uid){
        api.BusinessAnnualBill(sessid, begin, end, uid).enqueue(new Callback<BusinessAnnualBill>() {
            @Override
            public void onResponse(Call<BusinessAnnualBill> call, Response<BusinessAnnualBill> response) {
                if(response.isSuccessful()) {
                    BusinessAnnualBill mView = response.body();
                    if (setBusinessAnnualBillListener != null && mView != null) {
                        setBusinessAnnualBillListener.BusinessAnnualBill(mView);
                    }
                }
            }

            // Only network or conversion failures reach this method, and it calls no listener
            // method for them.
            @Override
            public void onFailure(Call<BusinessAnnualBill> call, Throwable t) {
                t.getMessage();
            }
        });
    }



    public interface setBusinessAnnualBillListener {
        void BusinessAnnualBill(BusinessAnnualBill BusinessAnnualBill);

    }
}
