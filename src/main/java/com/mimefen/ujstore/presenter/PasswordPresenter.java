/*
 * Sets or changes a business's payment password through two HttpApi calls and reports each
 * PublicBean2 reply to a PasswordListener. Both methods take the same five strings and forward
 * them in the same order; they differ only in the endpoint and the listener method called. Each
 * call is asynchronous, and the listener, read at reply time, hears only 2xx replies with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private PasswordListener PasswordListener;

    public void setPasswordListener(PasswordListener PasswordListener) {
        this.PasswordListener = PasswordListener;
    }

  //设置支付
    public void GoSetPayPassword(String business_id,String timestamp,String new_pwd,String new_rpwd,String sign){
        // new_pwd and new_rpwd are forwarded as given, and nothing here compares them or checks
        // their length.
        api.GoSetPayPassword(business_id,timestamp,new_pwd,new_rpwd,sign).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 Bean = response.body();
                    // A null body from a 2xx reply is skipped, as is a missing listener.
                    if (PasswordListener != null&&Bean != null){
                        PasswordListener.GoSetPayPassword(Bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }
  //修改密码
  public void GoUpdatePayPassword(String business_id,String timestamp,String new_pwd,String new_rpwd,String sign){
    // Same arguments as GoSetPayPassword; the reply goes to GoUpdatePayPassword so the view can
    // tell setting from updating.
    api.GoUpdatePayPassword(business_id,timestamp,new_pwd,new_rpwd,sign).enqueue(new Callback<PublicBean2>() {
      @Override
      public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
        if (response.isSuccessful()){
          PublicBean2 Bean = response.body();
          if (PasswordListener != null&&Bean != null){
            PasswordListener.GoUpdatePayPassword(Bean);
          }
        }
      }

      @Override
      public void onFailure(Call<PublicBean2> call, Throwable t) {
        // Failures reach no listener.
        String str = t.getMessage();
      }
    });
  }

  /**
   * One callback per request method, both receiving the same PublicBean2 type.
   */
  public interface  PasswordListener{
        void GoSetPayPassword(PublicBean2 bean);
        void GoUpdatePayPassword(PublicBean2 bean);
  }
}
