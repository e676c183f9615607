/*
 * Starts two payment requests, pay1 and pay2, each sending a price and a user id. This presenter
 * builds its own Retrofit client with a Gson converter and a base URL passed through
 * BaseHttpApi.host. These endpoints therefore resolve against that base instead of the shared
 * instance. Replies are parsed into PayBean and Pay2Bean and passed to the registered NewChongzhi
 * listener on a 2xx status with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.Pay2Bean;
import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewChongzhiPresenter {
    /**
     * A new client is built for each presenter instance when this field initialises. The Gson
     * converter turns the JSON bodies into PayBean and Pay2Bean.
     */
    HttpApi httpApi = new Retrofit.Builder()
            .baseUrl(BaseHttpApi.host("https://wx.shop.example/app_business/Wholerecharge/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpApi.class);
    private NewChongzhi NewChongzhi;

    public void setNewChongzhi(NewChongzhi NewChongzhi) {
        this.NewChongzhi = NewChongzhi;
    }


    /**
     * price is a string sent as given, with no formatting or range check here, so "10.00" and "10"
     * reach the server as different values.
     */
    public void pay1(String price, String user_id){
        httpApi.newpay(price,user_id).enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                if (response.isSuccessful()){
                    PayBean bean = response.body();
                    if (NewChongzhi!=null&&bean!=null){
                        NewChongzhi.pay1(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * pay2 uses the same arguments as pay1 but a different HttpApi method and reply type, so the
     * listener distinguishes them only by which method is called.
     */
    public void pay2(String price, String user_id){
        httpApi.newpay2(price,user_id).enqueue(new Callback<Pay2Bean>() {
            @Override
            public void onResponse(Call<Pay2Bean> call, Response<Pay2Bean> response) {
                if (response.isSuccessful()){
                    Pay2Bean bean = response.body();
                    if (NewChongzhi!=null&&bean!=null){
                        NewChongzhi.pay2(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<Pay2Bean> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface NewChongzhi{
        void pay1(PayBean payBean);
        void pay2(Pay2Bean pay2Bean);
    }
}
