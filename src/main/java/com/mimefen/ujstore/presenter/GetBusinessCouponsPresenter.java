/*
 * Runs two business coupon requests through HttpApi, both parsed as PublicBean2, and reports them
 * to a GetBusinessCouponsListener. Because the reply type is the same, each onResponse calls a
 * different listener method so the receiver knows which request answered. Delivery happens only
 * for a 2xx reply with a non-null body while a listener is set.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBusinessCouponsPresenter {

    HttpApi api = BaseHttpApi.getInstanceof();
    private GetBusinessCouponsListener GetBusinessCouponsListener;

    /**
     * The assignment targets the field; an unqualified name used as an expression resolves to the
     * field, not the interface.
     */
    public void setGetBusinessCouponsListener(com.mimefen.ujstore.presenter.GetBusinessCouponsPresenter.GetBusinessCouponsListener getBusinessCouponsListener) {
        GetBusinessCouponsListener = getBusinessCouponsListener;
    }

    /**
     * Passes type as the fourth value to HttpApi.GetBusinessCoupons; the reply lands in
     * GetBusinessCoupons.
     */
    public void GetBusinessCoupons(String appId, String userId, String version, String type) {
        Call<PublicBean2> call = api.GetBusinessCoupons(appId, userId, version, type);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()) {
                    PublicBean2 Bean = response.body();
                    // A null listener or null body drops the reply without error.
                    if (GetBusinessCouponsListener != null && Bean != null)
                        GetBusinessCouponsListener.GetBusinessCoupons(Bean);
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }
    /**
     * Same arguments and reply type as GetBusinessCoupons but a different HttpApi call; results go
     * to BusinessNewUserCoupons.
     */
    public void BusinessNewUserCoupons(String appId, String userId, String version, String type) {
        Call<PublicBean2> call = api.BusinessNewUserCoupons(appId, userId, version, type);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()) {
                    PublicBean2 Bean = response.body();
                    if (GetBusinessCouponsListener != null && Bean != null)
                        GetBusinessCouponsListener.BusinessNewUserCoupons(Bean);
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Both methods take PublicBean2, so the method called, not the argument type, tells which
     * request replied.
     */
    public interface GetBusinessCouponsListener {
        void GetBusinessCoupons(PublicBean2 bean);
        void BusinessNewUserCoupons(PublicBean2 bean);
    }
}
