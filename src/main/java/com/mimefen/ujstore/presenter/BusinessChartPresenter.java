/*
 * Loads chart data for a store user by type and category, then passes the parsed BusinessChartBean
 * to the one registered listener. The request is queued asynchronously. The listener runs only for
 * a successful HTTP status with a non-null body, and failures call nothing.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessChartBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessChartPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessChartListener BusinessChartListener;

    public void setBusinessChartListener(
            BusinessChartListener BusinessChartListener) {
        this.BusinessChartListener = BusinessChartListener;
    }

    /**
     * Forwards session, type, user, category and page size to HttpApi in that order; no page index
     * is sent.
     */
    public void BusinessChart( String session_id,  String type,  String user_id,  String cate_id,String page_size){
        api.BusinessChart(session_id, type, user_id, cate_id,page_size).enqueue(new Callback<BusinessChartBean>() {
            @Override
            public void onResponse(Call<BusinessChartBean> call, Response<BusinessChartBean> response) {
                if(response.isSuccessful()) {
                    BusinessChartBean mView = response.body();
                    // The listener is checked at reply time, so a listener set after BusinessChart
                    // was called still receives the result.
                    if (BusinessChartListener != null && mView != null) {
                        BusinessChartListener.BusinessChart(mView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessChartBean> call, Throwable t) {

            }
        });
    }




    public interface BusinessChartListener {
        void BusinessChart(BusinessChartBean BusinessChartBean);

    }
}
