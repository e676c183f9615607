/*
 * Resolves a token into a WholeTokenGetID result through the shared HttpApi client and passes it
 * to a listener. WholeTokenGetID sends token, type and sid in that order. The listener is called
 * only when the reply is 2xx and its body parsed to a non-null object.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.WholeTokenGetID;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WholeTokenGetIDPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private WholeTokenGetIDListener listener;
    /**
     * Unlike the other presenters here, this request is keyed by a token rather than by openId and
     * businessId.
     */
    public void WholeTokenGetID(String token, String type, String sid){
        Call<WholeTokenGetID> call = api.WholeTokenGetID(token, type, sid);
        call.enqueue(new Callback<WholeTokenGetID>() {

            @Override
            public void onResponse(Call<WholeTokenGetID> call, Response<WholeTokenGetID> response) {
                if (response.isSuccessful()){
                    WholeTokenGetID result = response.body();
                    if (listener!= null && result!= null){
                        listener.WholeTokenGetID(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<WholeTokenGetID> call, Throwable t) {
                String msg = t.getMessage();
            }

        });
    }
    public interface WholeTokenGetIDListener{
        void WholeTokenGetID(WholeTokenGetID entity);
    }

    public void setWholeTokenGetIDListener(WholeTokenGetIDListener listener) {
        this.listener = listener;
    }
}
