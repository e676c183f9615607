/*
 * Sends one business-profile update through the shared HttpApi client and forwards the parsed
 * PublicBean2 to a registered listener. GoUpdateBusinessInfo passes its six string arguments to
 * the endpoint in the same order. The listener, set with setUpdateBusinessListener, is called only
 * for a 2xx reply with a non-null body. Network failures stop in onFailure.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateBusinessInfoPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private UpdateBusinessInfoListener listener;
    public void GoUpdateBusinessInfo(String table, String businessId, String type, String content, String openId, String sid){
        Call<PublicBean2> call = api.GoUpdateBusinessInfo(table, businessId, type, content, openId, sid);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                // Retrofit delivers non-2xx statuses to onResponse, not onFailure, so this check
                // is what keeps server error replies away from the listener.
                if (response.isSuccessful()){
                    PublicBean2 result = response.body();
                    if (listener!= null && result!= null){
                        listener.GoUpdateBusinessInfo(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                  String msg = t.getMessage();
            }
        });
    }
    public interface UpdateBusinessInfoListener{
         void GoUpdateBusinessInfo(PublicBean2 entity);
    }

    public void setUpdateBusinessListener(UpdateBusinessInfoListener listener) {
        this.listener = listener;
    }
}
