/*
 * Fetches two kinds of bill data for a store user and reports each to one shared listener.
 * BusinessBill parses its reply as ServiceFeePayBean, and BusinessBillYear parses its reply as
 * BillOrderYearBean. Both take session, type, user, year and month values plus paging. Each call
 * is queued asynchronously, and the listener is invoked only for a successful HTTP status with a
 * non-null body. Failed requests invoke nothing.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BillOrderYearBean;
import com.mimefen.ujstore.bean.ServiceFeePayBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessBillPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessBillListener BusinessBillListener;

    public void setBusinessBillListener(
            BusinessBillListener BusinessBillListener) {
        this.BusinessBillListener = BusinessBillListener;
    }

    /**
     * The last argument is page_size, and it is forwarded in that position to HttpApi.
     */
    public void BusinessBill(String session_id, String type,String uid, String year,String mouth,String page,String page_size){
        api.BusinessBill(session_id, type,uid, year,mouth,page,page_size).enqueue(new Callback<ServiceFeePayBean>() {
            @Override
            public void onResponse(Call<ServiceFeePayBean> call, Response<ServiceFeePayBean> response) {
                // A non-2xx status or a null body ends the call here with no callback.
                if(response.isSuccessful()) {
                    ServiceFeePayBean mView = response.body();
                    if (BusinessBillListener != null && mView != null) {
                        BusinessBillListener.BusinessBill(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceFeePayBean> call, Throwable t) {

            }
        });
    }

    /**
     * Takes the same first six parameters as BusinessBill, but the seventh is limit, and the reply
     * is delivered to BusinessBillYear.
     */
    public void BusinessBillYear(String session_id, String type,String uid, String year,String mouth,String page,String limit){
        api.BusinessBillYear(session_id, type,uid, year,mouth,page,limit).enqueue(new Callback<BillOrderYearBean>() {
            @Override
            public void onResponse(Call<BillOrderYearBean> call, Response<BillOrderYearBean> response) {
                if(response.isSuccessful()) {
                    BillOrderYearBean mView = response.body();
                    if (BusinessBillListener != null && mView != null) {
                        BusinessBillListener.BusinessBillYear(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BillOrderYearBean> call, Throwable t) {

            }
        });
    }

    /**
     * Both methods are called only on success, so an implementer cannot tell from this interface
     * whether a request failed.
     */
    public interface BusinessBillListener {
        void BusinessBill(ServiceFeePayBean ServiceFeePayBean);
        void BusinessBillYear(BillOrderYearBean BillOrderYearBean);
    }
}
