/*
 * Fetches the details of a notice article type and hands the NoticeDetailsBean to the registered
 * listener when the reply is 2xx with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.NoticeDetailsBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeDetailsPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private NoticeDetailsListener NoticeDetailsListener;

    public void setNoticeDetailsListener(NoticeDetailsListener NoticeDetailsListener) {
        this.NoticeDetailsListener = NoticeDetailsListener;
    }


    /**
     * No user id is sent, and article_type_id sits between devicetoken and accessToken. All four
     * are strings, so the order must match the HttpApi method exactly.
     */
    public void NoticeDetails(String platfrom, String devicetoken, String article_type_id,String accessToken){
        api.NoticeDetails(platfrom,devicetoken,article_type_id,accessToken).enqueue(new Callback<NoticeDetailsBean>() {
            @Override
            public void onResponse(Call<NoticeDetailsBean> call, Response<NoticeDetailsBean> response) {
                if (response.isSuccessful()){
                    NoticeDetailsBean bean = response.body();
                    // If setNoticeDetailsListener(null) is called before the reply arrives, the
                    // result is dropped.
                    if (NoticeDetailsListener!=null&&bean!=null){
                        NoticeDetailsListener.NoticeDetails(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<NoticeDetailsBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface NoticeDetailsListener{
        void NoticeDetails(NoticeDetailsBean publicBean2);

    }
}
