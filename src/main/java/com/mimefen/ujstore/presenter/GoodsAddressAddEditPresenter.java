/*
 * Submits a shipping-address save with the user's credentials and the address fields, enqueueing
 * the call on the shared HttpApi. The GoodsAddressDefault reply goes to the registered listener
 * when the status is 2xx and the body is present.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsAddressAddEditPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private GoodsAddressAddEditListener GoodsAddressAddEditListener;

    public void setGoodsAddressAddEditListener(GoodsAddressAddEditListener GoodsAddressAddEditListener) {
        this.GoodsAddressAddEditListener = GoodsAddressAddEditListener;
    }


    /**
     * The eleven strings are forwarded to HttpApi in exactly this order. Swapping two same-typed
     * arguments, such as city_id and area_id, still compiles but sends the wrong values.
     * province_id, city_id and area_id pass through as strings, unchanged.
     */
    public void GoodsAddressAddEdit(String platfrom, String userid, String devicetoken, String accesstoken, String address_id, String consignee_name, String tel, String province_id, String city_id, String area_id, String address_detail){
        api.GoodsAddressAddEdit(platfrom,userid,devicetoken,accesstoken,address_id,consignee_name,tel, province_id,city_id,area_id,address_detail).enqueue(new Callback<GoodsAddressDefault>() {
            @Override
            public void onResponse(Call<GoodsAddressDefault> call, Response<GoodsAddressDefault> response) {
                // For example, a 500 reply makes isSuccessful false, so the listener gets nothing.
                if (response.isSuccessful()){
                    GoodsAddressDefault bean = response.body();
                    if (GoodsAddressAddEditListener!=null&&bean!=null){
                        GoodsAddressAddEditListener.GoodsAddressAddEdit(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<GoodsAddressDefault> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface GoodsAddressAddEditListener{
        void GoodsAddressAddEdit(GoodsAddressDefault publicBean2);
    }
}
