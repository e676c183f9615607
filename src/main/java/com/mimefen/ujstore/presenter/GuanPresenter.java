/*
 * Manages linked accounts for a user with three enqueued calls on the shared HttpApi. One links
 * another account by phone and username, one removes a link by its id, and one checks the current
 * links. Link and remove replies arrive as PublicBean2 and the check as CheckLinkAccountBean, each
 * reaching its own method on the single GuanListener. A reply is forwarded only when its status is
 * 2xx and its body is not null.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CheckLinkAccountBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuanPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * One listener serves all three calls. Setting a new one also redirects every reply still
     * pending.
     */
    private GuanListener GuanListener;

    public void setGuanListener(GuanListener GuanListener) {
        this.GuanListener = GuanListener;
    }


    public void LinkAccount(String platfrom, String userid, String devicetoken, String accesstoken, String linkphone, String linkaccountphone, String linkaccountusername){
        api.LinkAccount(platfrom,userid,devicetoken,accesstoken,linkphone,linkaccountphone,linkaccountusername).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 bean = response.body();
                    if (GuanListener!=null&&bean!=null){
                        GuanListener.LinkAccount(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Here link_id comes before accesstoken, matching the order this HttpApi method takes. Both
     * are strings, so a swapped call compiles but sends the wrong values.
     */
    public void RemoveLinkAccount(String platfrom, String userid, String devicetoken, String link_id,String accesstoken){
        api.RemoveLinkAccount(platfrom,userid,devicetoken,link_id,accesstoken).enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 bean = response.body();
                    if (GuanListener!=null&&bean!=null){
                        GuanListener.RemoveLinkAccount(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Takes only the four credentials and no link details.
     */
    public void CheckLinkAccount(String platfrom, String userid, String devicetoken, String accesstoken){
        api.CheckLinkAccount(platfrom,userid,devicetoken,accesstoken).enqueue(new Callback<CheckLinkAccountBean>() {
            @Override
            public void onResponse(Call<CheckLinkAccountBean> call, Response<CheckLinkAccountBean> response) {
                if (response.isSuccessful()){
                    CheckLinkAccountBean bean = response.body();
                    // A null bean, as from an empty 2xx body, is dropped instead of passed on.
                    if (GuanListener!=null&&bean!=null){
                        GuanListener.CheckLinkAccount(bean);
                    }
                }
            }
            @Override
            public void onFailure(Call<CheckLinkAccountBean> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    public interface GuanListener{
        void LinkAccount(PublicBean2 publicBean2);
        void CheckLinkAccount(CheckLinkAccountBean publicBean2);
        void RemoveLinkAccount(PublicBean2 publicBean2);

    }
}
