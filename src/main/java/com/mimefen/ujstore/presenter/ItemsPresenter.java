/*
 * Loads a two-level item hierarchy. GetFirstItems asks for the top level using only platform and
 * token values, and GetSecondItems asks for the children of one item, identified by item_id and
 * item_type. Both run asynchronously on the shared HttpApi and pass their reply to the matching
 * ItemsListener method.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleType;
import com.mimefen.ujstore.bean.SecondItems;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemsPresenter {

    HttpApi api = BaseHttpApi.getInstanceof();
    private ItemsListener ItemsListener;

    public void setItemsListener(ItemsListener ItemsListener) {
        this.ItemsListener = ItemsListener;
    }


    /**
     * No user id is sent here, unlike most requests in these presenters.
     */
    public void GetFirstItems(String platfrom, String devicetoken, String accesstoken){
        api.GetFirstItems(platfrom,devicetoken,accesstoken).enqueue(new Callback<ArticleType>() {
            @Override
            public void onResponse(Call<ArticleType> call, Response<ArticleType> response) {
                if (response.isSuccessful()){
                    ArticleType bean = response.body();
                    // A reply with a non-2xx status, such as 404, or a 2xx reply with an empty
                    // body never reaches the listener.
                    if (ItemsListener!=null&&bean!=null){
                        ItemsListener.GetFirstItems(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<ArticleType> call, Throwable t) {

            }
        });
    }


    /**
     * item_id and item_type follow the access token and are forwarded as given. Nothing here
     * checks that they came from an earlier GetFirstItems reply.
     */
    public void GetSecondItems(String platfrom, String devicetoken, String accesstoken,String item_id,String item_type){
        api.GetSecondItems(platfrom,devicetoken,accesstoken,item_id,item_type).enqueue(new Callback<SecondItems>() {
            @Override
            public void onResponse(Call<SecondItems> call, Response<SecondItems> response) {
                if (response.isSuccessful()){
                    SecondItems bean = response.body();
                    if (ItemsListener!=null&&bean!=null){
                        ItemsListener.GetSecondItems(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<SecondItems> call, Throwable t) {

            }
        });
    }


    public interface ItemsListener{
        void GetFirstItems(ArticleType articleType);
        void GetSecondItems(SecondItems publicBean2);
    }
}
