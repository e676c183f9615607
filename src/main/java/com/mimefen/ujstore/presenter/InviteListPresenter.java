/*
 * Fetches one page of the user's invite list through the shared HttpApi and delivers the
 * InviteListBean to the registered listener on a 2xx reply with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.InviteListBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteListPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private InviteListListener InviteListListener;

    public void setInviteListListener(InviteListListener InviteListListener) {
        this.InviteListListener = InviteListListener;
    }


    /**
     * page_size and page_num are strings forwarded unchanged. The presenter keeps no page counter,
     * so the caller tracks which page to ask for next, e.g. page_num "1" then "2" with the same
     * page_size.
     */
    public void InviteList(String platfrom, String userid, String devicetoken, String accesstoken,String page_size,String page_num){
        api.InviteList(platfrom,userid,devicetoken,accesstoken,page_size,page_num).enqueue(new Callback<InviteListBean>() {
            @Override
            public void onResponse(Call<InviteListBean> call, Response<InviteListBean> response) {
                if (response.isSuccessful()){
                    InviteListBean bean = response.body();
                    if (InviteListListener!=null&&bean!=null){
                        InviteListListener.InviteList(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<InviteListBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface InviteListListener{
        void InviteList(InviteListBean publicBean2);
    }
}
