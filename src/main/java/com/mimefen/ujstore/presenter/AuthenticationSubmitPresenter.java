/*
 * Submits a business's authentication details: address, contact, area, name, type, licence and
 * code values with their validity fields. The server's PublicBean2 reply goes to one registered
 * listener. Authentication enqueues the request and returns immediately. The listener is called
 * only when the response is a 2xx with a parsed non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationSubmitPresenter {

    /**
     * Read when the reply arrives, so it has to be registered before the response comes back for
     * the reply to be delivered.
     */
    private AuthenticationSubmitListener AuthenticationSubmitListener;

    HttpApi api = BaseHttpApi.getInstanceof();

    public void setAuthenticationSubmitListener(AuthenticationSubmitPresenter.AuthenticationSubmitListener authenticationSubmitListener) {
        AuthenticationSubmitListener = authenticationSubmitListener;
    }

    public AuthenticationSubmitPresenter() {
    }


    /**
     * All twelve parameters are strings passed to HttpApi by position; keeping this order matters,
     * since a swap between any two would still compile.
     */
    public void Authentication(String businessId, String username, String address, String linkman, String businessArea, String businessName, String merchantType, String linkmanPhone, String businessLicense, String businessLicenseEffective, String onlyCode, String onlyCodeEffective) {
        Call<PublicBean2> call = api.Authentication(businessId, username, address, linkman, businessArea, businessName, merchantType, linkmanPhone,
                businessLicense, businessLicenseEffective, onlyCode, onlyCodeEffective);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()) {
                    PublicBean2 body = response.body();
                    // Only the generic PublicBean2 is delivered; whether the submission was
                    // accepted has to be read from its contents.
                    if (AuthenticationSubmitListener != null && body != null) {
                        AuthenticationSubmitListener.Authentication(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {

            }
        });
    }


    public interface AuthenticationSubmitListener {
        void Authentication(PublicBean2 authentication);
    }

}
