/*
 * Fetches the advertisement start list over HTTP and hands the parsed result to one registered
 * listener. A caller sets the listener, then calls AdvertStartList; Retrofit enqueues the request,
 * so the method returns at once and the listener runs later from the response callback.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.AdvertStartList;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisementPresenter {
    /**
     * Read when the response arrives, not when the request starts, so a listener set or cleared in
     * between decides whether the result is delivered.
     */
    private AdvertStartListLogListener AdvertStartListLogListener;

    HttpApi api = BaseHttpApi.getInstanceof();

    public void setAdvertStartListLogListener(AdvertisementPresenter.AdvertStartListLogListener advertStartListLogListener) {
        AdvertStartListLogListener = advertStartListLogListener;
    }

    public AdvertisementPresenter() {
    }

    public void AdvertStartList(String num, String type, String flag){
        Call<AdvertStartList> call = api.AdvertStartList(num, type, flag);
        call.enqueue(new Callback<AdvertStartList>() {
            @Override
            public void onResponse(Call<AdvertStartList> call, Response<AdvertStartList> response) {
                if (response.isSuccessful()){
                    AdvertStartList body = response.body();
                    // A callback happens only for a 2xx response with a non-null body while a
                    // listener is registered.
                    if (AdvertStartListLogListener != null && body != null){
                        AdvertStartListLogListener.AdvertStartList(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvertStartList> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface AdvertStartListLogListener{
        void AdvertStartList(AdvertStartList advertStartList);
    }
}
