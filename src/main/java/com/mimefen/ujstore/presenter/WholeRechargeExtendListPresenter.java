/*
 * Loads one page of WholeRechargeExtendList data through the shared HttpApi client and passes it
 * to a listener. Each call to WholeRechargeExtendList issues one independent request. No page
 * state or accumulated list is kept here. Results reach the listener only for 2xx replies with a
 * non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.WholeRechargeExtendList;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WholeRechargeExtendListPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private WholeRechargeExtendListListener listener;
    /**
     * page is sent as an int, for example 1 and then 2 for the next page. The presenter does not
     * remember which page was last requested, so the caller must track and increment it.
     */
    public void WholeRechargeExtendList(String openId, int page, String type, String sid){
        Call<WholeRechargeExtendList> call = api.WholeRechargeExtendList(openId, page, type, sid);
        call.enqueue(new Callback<WholeRechargeExtendList>() {
            @Override
            public void onResponse(Call<WholeRechargeExtendList> call, Response<WholeRechargeExtendList> response) {
                if (response.isSuccessful()){
                    WholeRechargeExtendList result = response.body();
                    if (listener!= null && result!= null){
                        listener.WholeRechargeExtendList(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<WholeRechargeExtendList> call, Throwable t) {
                  String msg = t.getMessage();
            }
        });
    }
    public interface WholeRechargeExtendListListener{
        void WholeRechargeExtendList(WholeRechargeExtendList entity);
    }

    public void setWholeRechargeExtendListListener(WholeRechargeExtendListListener listener) {
        this.listener = listener;
    }
}
