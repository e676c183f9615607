/*
 * Requests a user's authentication information and delivers the parsed AuthenticationInfo to one
 * registered listener. The caller registers through the setter, then calls AuthenticationInfo.
 * That call is enqueued, and the listener is invoked later only for a 2xx response with a non-null
 * body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.AuthenticationInfo;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationInfoPresonter {

    private AuthenticationInfoListener AuthenticationInfoListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();


    /**
     * Registers the listener that AuthenticationInfo's response is delivered to; it is the only
     * setter in this class.
     */
    public void setArticleByKeywordsListener(AuthenticationInfoPresonter.AuthenticationInfoListener authenticationInfoListener) {
        this.AuthenticationInfoListener = authenticationInfoListener ;
    }

    public AuthenticationInfoPresonter() {
    }

    /**
     * Here type follows flag, so callers must pass the four strings in exactly this order to match
     * HttpApi.
     */
    public void AuthenticationInfo(String userId,String sign,String flag,String type){
        Call<AuthenticationInfo> call = httpApi.AuthenticationInfo(userId, sign, flag, type);
        call.enqueue(new Callback<AuthenticationInfo>() {
            @Override
            public void onResponse(Call<AuthenticationInfo> call, Response<AuthenticationInfo> response) {
                if (response.isSuccessful()){
                    AuthenticationInfo body = response.body();
                    // The body is passed through unchecked; the listener must read any status it
                    // carries.
                    if (AuthenticationInfoListener != null && body != null){
                        AuthenticationInfoListener.AuthenticationInfo(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthenticationInfo> call, Throwable t) {
                t.getMessage();
            }
        });
    }
    public interface AuthenticationInfoListener{
        void AuthenticationInfo(AuthenticationInfo body);
    }

}
