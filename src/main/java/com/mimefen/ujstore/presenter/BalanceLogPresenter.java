/*
 * Requests one page of a user's balance log, filtered by type, and passes the parsed
 * BalanceLogConfig to a registered listener. The call is enqueued, so BalanceLog returns before
 * any data exists. The listener fires later on a 2xx response with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BalanceLogConfig;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceLogPresenter {

    private BalanceLogListener BalanceLogListener;

    HttpApi api = BaseHttpApi.getInstanceof();

    public void setBalanceLogListener(BalanceLogPresenter.BalanceLogListener balanceLogListener) {
        BalanceLogListener = balanceLogListener;
    }

    public BalanceLogPresenter() {
    }

    /**
     * page is a string; each page is fetched by its own call, so a caller showing more than one
     * page must combine the results itself.
     */
    public void BalanceLog(String userId, String type, String page, String sign, String flag){
        Call<BalanceLogConfig> call = api.BalanceLog(userId, type, page, sign ,flag);
        call.enqueue(new Callback<BalanceLogConfig>() {
            @Override
            public void onResponse(Call<BalanceLogConfig> call, Response<BalanceLogConfig> response) {
                if (response.isSuccessful()){
                    BalanceLogConfig body = response.body();
                    // Requires a set listener and non-null body in addition to the 2xx check
                    // above.
                    if (BalanceLogListener != null && body != null){
                        BalanceLogListener.BalanceLog(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<BalanceLogConfig> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    public interface BalanceLogListener{
        void BalanceLog(BalanceLogConfig balanceLog);
    }

}
