/*
 * Groups four user requests that all take the same credentials. LimitServerFee and LimitOrderAgain
 * both return a LimitServerFee bean, GoodsAddressDefault returns the default shipping address, and
 * GoodsAddressList returns all addresses. Each method enqueues its own call on the shared HttpApi,
 * so replies can arrive in any order when several are started together. Each reply reaches a
 * separate method on the one registered LimitServerFeeListener, provided its status is 2xx and its
 * body is not null.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LimitServerFeePresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Shared by all four callbacks and read when each reply lands, not when its request starts.
     */
    private LimitServerFeeListener LimitServerFeeListener;

    public void setLimitServerFeeListener(LimitServerFeeListener LimitServerFeeListener) {
        this.LimitServerFeeListener = LimitServerFeeListener;
    }


    /**
     * Takes the same credentials and response type as LimitServerFee below. Only the HttpApi
     * endpoint and the listener method differ, so the listener tells the two replies apart solely
     * by which method is called.
     */
    public void LimitOrderAgain(String platfrom, String userid, String devicetoken, String accesstoken){
        api.LimitOrderAgain(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<LimitServerFee>() {
            @Override
            public void onResponse(Call<LimitServerFee> call, Response<LimitServerFee> response) {
                if (response.isSuccessful()){
                    LimitServerFee bean = response.body();
                    if (LimitServerFeeListener!=null&&bean!=null){
                        LimitServerFeeListener.LimitOrderAgain(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<LimitServerFee> call, Throwable t) {

            }
        });
    }

    public void LimitServerFee(String platfrom, String userid, String devicetoken, String accesstoken){
        api.LimitServerFee(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<LimitServerFee>() {
            @Override
            public void onResponse(Call<LimitServerFee> call, Response<LimitServerFee> response) {
                if (response.isSuccessful()){
                    LimitServerFee bean = response.body();
                    if (LimitServerFeeListener!=null&&bean!=null){
                        LimitServerFeeListener.LimitServerFee(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<LimitServerFee> call, Throwable t) {

            }
        });
    }


    /**
     * The reply type is GoodsAddressDefault, the same bean the address add-or-edit call returns.
     */
    public void GoodsAddressDefault(String platfrom, String userid, String devicetoken, String accesstoken){
        api.GoodsAddressDefault(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<GoodsAddressDefault>() {
            @Override
            public void onResponse(Call<GoodsAddressDefault> call, Response<GoodsAddressDefault> response) {
                if (response.isSuccessful()){
                    GoodsAddressDefault bean = response.body();
                    if (LimitServerFeeListener!=null&&bean!=null){
                        LimitServerFeeListener.GoodsAddressDefault(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<GoodsAddressDefault> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the whole list as one GoodsAddressBean. No paging values are sent.
     */
    public void GoodsAddressList(String platfrom, String userid, String devicetoken, String accesstoken){
        api.GoodsAddressList(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<GoodsAddressBean>() {
            @Override
            public void onResponse(Call<GoodsAddressBean> call, Response<GoodsAddressBean> response) {
                if (response.isSuccessful()){
                    GoodsAddressBean bean = response.body();
                    if (LimitServerFeeListener!=null&&bean!=null){
                        LimitServerFeeListener.GoodsAddressList(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<GoodsAddressBean> call, Throwable t) {

            }
        });
    }


    /**
     * An implementer must provide all four methods, even if it starts only some of the calls.
     */
    public interface LimitServerFeeListener{
        void LimitServerFee(LimitServerFee LimitServerFee);
        void LimitOrderAgain(LimitServerFee LimitServerFee);
        void GoodsAddressDefault(GoodsAddressDefault goodsAddressDefault);
        void GoodsAddressList(GoodsAddressBean goodsAddressBean);
    }
}
