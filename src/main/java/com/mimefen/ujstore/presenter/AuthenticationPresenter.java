package com.mimefen.ujstore.Presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();

    private AuthenticationListener AuthenticationListener;

public void setAuthenticationListener(AuthenticationPresenter.AuthenticationListener authenticationListener) {
        AuthenticationListener = authenticationListener;
        }

/**
 * The caller's id, licence, timestamp, sign and key go to this version's Authentication fields;
 * it has none for the two ID card images. Nothing is validated before the request.
 */
public void Authentication(String SystemCode,String UserId,String IdCard,String RealName,String IdCardUrl1,String IdCardUrl2,String AppCode){

        api.Authentication(SystemCode,null,null,null,null,null,RealName,null,null,IdCardUrl1,IdCardUrl2,AppCode).enqueue(new Callback<PublicBean2>() {
@Override
public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
        // The listener gets the PublicBean2 result only for a 2xx response with a body. Every
        // other outcome produces no callback.
        if(response.isSuccessful()){
        PublicBean2 body = response.body();
        if(AuthenticationListener!=null&&body!=null){

        AuthenticationListener.Authentication(body);
        }
        }
        }

@Override
public void onFailure(Call<PublicBean2> call, Throwable t) {
        String message = t.getMessage();

        }
        });

        }



public interface AuthenticationListener{
    void Authentication(PublicBean2 body);

}

}
