/*
 * Loads feedback types and submits feedback through HttpApi, delivering each parsed reply to a
 * FeedbackListener. Both methods enqueue their Call and forward the body only for a 2xx reply with
 * a non-null body while a listener is set. onFailure reads the error message but passes it
 * nowhere, so failures give no callback.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.FeedbackTypeBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private FeedbackListener FeedbackListener;

    public void setFeedbackListener(FeedbackListener FeedbackListener) {
        this.FeedbackListener = FeedbackListener;
    }

    /**
     * Takes only the three common values; the FeedbackTypeBean reply goes to
     * FeedbackListener.FeedbackType.
     */
    public void FeedbackType(String appId, String userId, String version) {
        Call<FeedbackTypeBean> call = api.FeedbackType(appId, userId, version);
        call.enqueue(new Callback<FeedbackTypeBean>() {
            @Override
            public void onResponse(Call<FeedbackTypeBean> call, Response<FeedbackTypeBean> response) {
                if (response.isSuccessful()) {
                    FeedbackTypeBean Bean = response.body();
                    if (FeedbackListener != null && Bean != null)
                        FeedbackListener.FeedbackType(Bean);
                }
            }

            @Override
            public void onFailure(Call<FeedbackTypeBean> call, Throwable t) {
                String message = t.getMessage();
            }
        });
    }

    /**
     * Seven extra values follow appId, userId and version and are sent by position; all are
     * strings, so a mix-up in their order is not caught at compile time.
     */
    public void Feedback(String appId, String userId, String version, String param1, String param2, String param3, String param4, String param5, String param6, String param7) {
        Call<PublicBean2> call = api.Feedback(appId, userId, version, param1, param2, param3, param4, param5, param6, param7);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()) {
                    PublicBean2 Bean = response.body();
                    if (FeedbackListener != null && Bean != null)
                        FeedbackListener.Feedback(Bean);
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                // Since the message is dropped, a failed submission looks to the listener the same
                // as one whose reply has not come yet.
                String message = t.getMessage();
            }
        });
    }



    /**
     * Only success callbacks; nothing here signals an error.
     */
    public interface FeedbackListener {
        void FeedbackType(FeedbackTypeBean bean);
        void Feedback(PublicBean2 bean);
    }
}
