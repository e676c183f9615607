package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.GetBusinessMarketBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This makes one request with one callback through the shared HttpApi instance.
 */
public class MarketChoosePresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private MarketChooseListener MarketChooseListener;
    private Call<GetBusinessMarketBean> call;

    public void setMarketChooseListener(MarketChooseListener MarketChooseListener) {
        this.MarketChooseListener = MarketChooseListener;
    }


    /**
     * business_id fills the second slot, where the other presenters pass userid. market_type is
     * added after the access token. A new request cancels the one still pending, so a late reply
     * for an older keyword is not appended.
     */
    public void GetBusinessMarket(String platfrom, String business_id, String devicetoken, String accesstoken,String market_type){
        if (call != null) {
            call.cancel();
        }
        call = api.GetBusinessMarket(platfrom,business_id,devicetoken,accesstoken,market_type);
        call.enqueue(new Callback<GetBusinessMarketBean>() {
            @Override
            public void onResponse(Call<GetBusinessMarketBean> call, Response<GetBusinessMarketBean> response) {
                if (response.isSuccessful()){
                    GetBusinessMarketBean bean = response.body();
                    // The listener stays null until the setter runs, so a reply that arrives
                    // before then is discarded.
                    if (MarketChooseListener!=null&&bean!=null){
                        MarketChooseListener.GetBusinessMarket(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<GetBusinessMarketBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface MarketChooseListener{
        void GetBusinessMarket(GetBusinessMarketBean publicBean2);
    }
}
