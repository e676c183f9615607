/*
 * Submits a business's registration bonus setting and passes the RegisterBonusSubmit reply to a
 * registered listener. The four strings, including open_status, are forwarded without checks. The
 * call is asynchronous, and the listener, read at reply time, hears only 2xx replies with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.RegisterBonusSubmit;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterBonusSubmitPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private RegisterBonusSubmitListener RegisterBonusSubmitListener;

    public void setRegisterBonusSubmitListener(RegisterBonusSubmitListener RegisterBonusSubmitListener) {
        this.RegisterBonusSubmitListener = RegisterBonusSubmitListener;
    }

  //注册奖励设置
    public void RegisterBonusSubmit(String business_id,String BonusCode,String open_status,String timestamp){
        // No sign is sent with this request, only business, bonus code, status and timestamp.
        api.RegisterBonusSubmit(business_id,BonusCode,open_status,timestamp).enqueue(new Callback<RegisterBonusSubmit>() {
            @Override
            public void onResponse(Call<RegisterBonusSubmit> call, Response<RegisterBonusSubmit> response) {
                if (response.isSuccessful()){
                    RegisterBonusSubmit RegisterBonusSubmit = response.body();
                    // A null body from a 2xx reply, such as a 204, is skipped like a missing
                    // listener.
                    if (RegisterBonusSubmitListener != null&&RegisterBonusSubmit != null){
                        RegisterBonusSubmitListener.RegisterBonusSubmit(RegisterBonusSubmit);
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterBonusSubmit> call, Throwable t) {
                // Failures reach no listener.
                String str = t.getMessage();
            }
        });
    }

  /**
   * Single callback that receives the parsed reply once per successful submit.
   */
  public interface  RegisterBonusSubmitListener{
        void RegisterBonusSubmit(RegisterBonusSubmit RegisterBonusSubmitListener);
  }
}
