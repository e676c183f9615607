/*
 * Sends two account requests for the current user, GoSinglePage and LoginOut, through the shared
 * HttpApi instance, each with the same four values: platform, user id, device token and access
 * token. Each call is enqueued asynchronously. Its parsed PublicBean2 goes to the one registered
 * GoSinglePageListener only when the HTTP status is 2xx and the body is not null. Register the
 * listener before calling either method so the reply has somewhere to go.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoSinglePagePresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * The field is read when each reply arrives, not when the request is sent. A listener set,
     * replaced or cleared after enqueue therefore still decides where a pending reply goes.
     */
    private GoSinglePageListener GoSinglePageListener;

    public void setGoSinglePageListener(GoSinglePageListener GoSinglePageListener) {
        this.GoSinglePageListener = GoSinglePageListener;
    }


    public void GoSinglePage(String platfrom, String userid, String devicetoken, String accesstoken){
        api.GoSinglePage(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 bean = response.body();
                    // Both checks matter. A 2xx reply with an empty body gives a null bean, and a
                    // null listener means nobody is registered, so either case drops the result.
                    if (GoSinglePageListener!=null&&bean!=null){
                        GoSinglePageListener.GoSinglePage(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    public void LoginOut(String platfrom, String userid, String devicetoken, String accesstoken){
        api.LoginOut(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                // A non-2xx status, such as 401 or 500, makes isSuccessful false, so LoginOut on
                // the listener is never called for it.
                if (response.isSuccessful()){
                    PublicBean2 bean = response.body();
                    if (GoSinglePageListener!=null&&bean!=null){
                        GoSinglePageListener.LoginOut(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface GoSinglePageListener{
        void GoSinglePage(PublicBean2 publicBean2);
        void LoginOut(PublicBean2 publicBean2);
    }
}
