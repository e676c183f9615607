/*
 * Loads coupon lists and coupon usage details through HttpApi and hands the results to a
 * GetCouponsListListener. There are three request methods but only two listener methods:
 * CouponsList and GetCouponsListForPay both parse a CouponBean and both deliver it to
 * GetCouponsList, while CouponsUsedDetails delivers a CouponInfoBean to the listener method of
 * that name. A listener that starts both list requests cannot tell from the callback alone which
 * one answered. Each reply is forwarded only when the status is 2xx, the body is non-null and a
 * listener is set; failures produce no callback.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCouponsListPresenter {

    HttpApi api = BaseHttpApi.getInstanceof();
    private GetCouponsListListener GetCouponsListListener;

    public void setGetCouponsListListener(GetCouponsListListener getCouponsListListener) {
        GetCouponsListListener = getCouponsListListener;
    }

    /**
     * Three parem values follow the common ones in the order HttpApi.CouponsList takes them.
     */
    public void CouponsList(String appId, String userId, String version, String parem1, String parem2,String parem3) {
        Call<CouponBean> call = api.CouponsList(appId, userId, version, parem1, parem2,parem3);
        call.enqueue(new Callback<CouponBean>() {
            @Override
            public void onResponse(Call<CouponBean> call, Response<CouponBean> response) {
                if (response.isSuccessful()) {
                    CouponBean Bean = response.body();
                    // A null body from an empty 2xx reply is skipped here rather than passed on.
                    if (GetCouponsListListener != null && Bean != null)
                        GetCouponsListListener.GetCouponsList(Bean);
                }
            }

            @Override
            public void onFailure(Call<CouponBean> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }
    /**
     * Two parem values; the CouponInfoBean reply goes to the listener's CouponsUsedDetails.
     */
    public void CouponsUsedDetails(String appId, String userId, String version, String parem1, String parem2) {
        Call<CouponInfoBean> call = api.CouponsUsedDetails(appId, userId, version, parem1, parem2);
        call.enqueue(new Callback<CouponInfoBean>() {
            @Override
            public void onResponse(Call<CouponInfoBean> call, Response<CouponInfoBean> response) {
                if (response.isSuccessful()) {
                    CouponInfoBean Bean = response.body();
                    if (GetCouponsListListener != null && Bean != null)
                        GetCouponsListListener.CouponsUsedDetails(Bean);
                }
            }

            @Override
            public void onFailure(Call<CouponInfoBean> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Sends four parem values to a different HttpApi call than CouponsList yet reports through the
     * same GetCouponsList method; for example, if both are enqueued, the listener receives two
     * GetCouponsList calls in whatever order the replies arrive.
     */
    public void GetCouponsListForPay(String appId, String userId, String version, String parem1, String parem2,String parem3,String parem4) {
        Call<CouponBean> call = api.GetCouponsListForPay(appId, userId, version, parem1, parem2,parem3,parem4);
        call.enqueue(new Callback<CouponBean>() {
            @Override
            public void onResponse(Call<CouponBean> call, Response<CouponBean> response) {
                if (response.isSuccessful()) {
                    CouponBean Bean = response.body();
                    // Same listener method as in CouponsList, so one handler must serve both
                    // lists.
                    if (GetCouponsListListener != null && Bean != null)
                        GetCouponsListListener.GetCouponsList(Bean);
                }
            }

            @Override
            public void onFailure(Call<CouponBean> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }



    /**
     * No separate callback exists for GetCouponsListForPay; its results arrive through
     * GetCouponsList.
     */
    public interface GetCouponsListListener {
        void GetCouponsList(CouponBean bean);
        void CouponsUsedDetails(CouponInfoBean bean);

    }
}
