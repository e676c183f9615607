/*
 * Handles code-based login in two steps. GetVerifyCode requests a verification code for
 * login_phone, and GoLoginByCode submits that code along with the phone, client IP address and
 * area code. Both calls are enqueued on the shared HttpApi. A 2xx reply with a body goes to the
 * matching LoginListener method, while a transport failure calls onFail.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private LoginListener LoginListener;

    public void setLoginListener(LoginListener LoginListener) {
        this.LoginListener = LoginListener;
    }


    /**
     * mytype is forwarded unchanged after the access token.
     */
    public void GetVerifyCode(String platfrom, String login_phone, String devicetoken, String accesstoken, String mytype){
        api.GetVerifyCode(platfrom,login_phone,devicetoken,accesstoken,mytype).enqueue(new Callback<GetVerifyCodeBean>() {
            @Override
            public void onResponse(Call<GetVerifyCodeBean> call, Response<GetVerifyCodeBean> response) {
                if (response.isSuccessful()){
                    GetVerifyCodeBean bean = response.body();
                    if (LoginListener!=null&&bean!=null){
                        LoginListener.GetVerifyCode(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<GetVerifyCodeBean> call, Throwable t) {
                t.getMessage();
                // A failure such as a network error or timeout is reported through onFail. A
                // non-2xx status does not count as a failure in Retrofit, so a 500 reply reaches
                // neither GetVerifyCode nor onFail.
                if (LoginListener!=null){
                    LoginListener.onFail();
                }
            }
        });
    }

    /**
     * client_ip_address and area_code are supplied by the caller and sent as given. Nothing here
     * computes or checks them.
     */
    public void GoLoginByCode(String platfrom, String login_phone, String verify_code, String devicetoken, String accesstoken, String client_ip_address, String area_code){
        api.GoLoginByCode(platfrom,login_phone,verify_code,devicetoken,accesstoken,client_ip_address,area_code).enqueue(new Callback<GoLoginByCodeBean>() {
            @Override
            public void onResponse(Call<GoLoginByCodeBean> call, Response<GoLoginByCodeBean> response) {
                if (response.isSuccessful()){
                    GoLoginByCodeBean bean = response.body();
                    if (LoginListener!=null&&bean!=null){
                        LoginListener.GoLoginByCode(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<GoLoginByCodeBean> call, Throwable t) {
                t.getMessage();
                if (LoginListener!=null){
                    LoginListener.onFail();
                }
            }
        });
    }

    /**
     * onFail carries no argument, so the listener cannot tell which of the two calls failed.
     */
    public interface LoginListener{
        void GetVerifyCode(GetVerifyCodeBean publicBean2);
        void GoLoginByCode(GoLoginByCodeBean publicBean2);
        void onFail();
    }
}
