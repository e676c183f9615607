/*
 * Requests score log entries for a user between a begin value and an end value with a ujstype,
 * then passes the parsed BusinessScoreLog to the registered listener. The request is asynchronous
 * and delivers only a successful, non-null reply. Failures reach no listener.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessScoreLog;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessScoreLogPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private BusinessScoreLogPresenter.setBusinessScoreLogListener setBusinessScoreLogListener;

    public void setBusinessScoreLogListener(
            BusinessScoreLogPresenter.setBusinessScoreLogListener setBusinessScoreLogListener) {
        this.setBusinessScoreLogListener = setBusinessScoreLogListener;
    }

    /**
     * Five strings go to HttpApi in the order sessid, begin, end, uid, ujstype.
     */
    public void BusinessScoreLog(String sessid, String begin,String end,String uid,String ujstype){
        api.BusinessScoreLog(sessid, begin, end, uid, ujstype).enqueue(new Callback<BusinessScoreLog>() {
            @Override
            public void onResponse(Call<BusinessScoreLog> call, Response<BusinessScoreLog> response) {
                if(response.isSuccessful()) {
                    BusinessScoreLog mView = response.body();
                    // The field is read when the reply arrives, so clearing the listener before
                    // then drops the result.
                    if (setBusinessScoreLogListener != null && mView != null) {
                        setBusinessScoreLogListener.BusinessScoreLog(mView);
                    }
                }
            }

            // Runs only for network or conversion failures; an HTTP error status goes to
            // onResponse instead.
            @Override
            public void onFailure(Call<BusinessScoreLog> call, Throwable t) {
                t.getMessage();
            }
        });
    }



    public interface setBusinessScoreLogListener {
        void BusinessScoreLog(BusinessScoreLog BusinessScoreLog);

    }
}
