/*
 * Fetches a city list through HttpApi and passes the parsed CityListBean to a registered
 * CityListsGetListener. The call is enqueued, and only a 2xx reply with a non-null body reaches
 * the listener.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityListsGetPreenter {
    
    HttpApi api = BaseHttpApi.getInstanceof();
    private CityListsGetListener CityListsGetListener;

    /**
     * The unqualified name on the left resolves to the field, not the interface of the same name,
     * because it is used as an expression.
     */
    public void setCityListsGetListener(CityListsGetListener cityListsGetListener) {
        CityListsGetListener = cityListsGetListener;
    }

    /**
     * Enqueues the request with the three values as given; the caller learns the result only
     * through the listener.
     */
    public void CityListsGet(String appId, String userId, String version) {
        Call<CityListBean> call = api.CityListsGet(appId, userId, version);
        call.enqueue(new Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                if (response.isSuccessful()) {
                    CityListBean Bean = response.body();
                    if (CityListsGetListener != null && Bean != null)
                        CityListsGetListener.CityListsGet(Bean);
                }
            }

            // With this body empty, a network or parse failure produces no callback at all.
            @Override
            public void onFailure(Call<CityListBean> call, Throwable t) {
            }
        });
    }


    public interface CityListsGetListener {

        void CityListsGet(CityListBean bean);
    }
}
