/*
 * Fetches one page of a user's business account records and hands the parsed BusinessAccount to a
 * single listener. BusinessAccount enqueues the Retrofit call and returns. The listener runs
 * later, and only for a 2xx response with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessAccount;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessAccountPresenter {
    /**
     * Read at response time, so the listener current when the reply arrives is the one that
     * receives it.
     */
    private BusinessAccountListener BusinessAccountListener;

    HttpApi api = BaseHttpApi.getInstanceof();

    public void setBusinessAccountListener(BusinessAccountPresenter.BusinessAccountListener businessAccountListener) {
        BusinessAccountListener = businessAccountListener;
    }

    public BusinessAccountPresenter() {
    }

    /**
     * Unlike most requests here it takes no flag; pageSize and page are strings sent unchanged in
     * this order.
     */
    public void BusinessAccount(String userId, String pageSize, String page, String sign ){
        Call<BusinessAccount> call = api.BusinessAccount(userId, pageSize, page, sign);
        call.enqueue(new Callback<BusinessAccount>() {
            @Override
            public void onResponse(Call<BusinessAccount> call, Response<BusinessAccount> response) {
                if (response.isSuccessful()){
                    BusinessAccount body = response.body();
                    // A body is delivered only while a listener is registered.
                    if (BusinessAccountListener != null && body != null){
                        BusinessAccountListener.BusinessAccount(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessAccount> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    public interface BusinessAccountListener{
        void BusinessAccount(BusinessAccount account);
    }
}
