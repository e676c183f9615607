/*
 * Groups three comment requests, fetching labels, fetching comment info and submitting an order
 * comment, over the HttpApi client, all reporting to one CommentLabelGetListener. Each method
 * enqueues its Call; onResponse forwards the body to the listener method named like the request
 * only when the status is 2xx and both the listener and the body are non-null. Failure callbacks
 * are empty, so network or parse errors reach no one. Because one listener field serves all three
 * requests, calling the setter again redirects replies of requests still in flight.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CommentBean;
import com.mimefen.ujstore.bean.CommentInfoBean;
import com.mimefen.ujstore.bean.CommentLabelGetBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentLabelGetPresenter {

    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Shared by all three request methods.
     */
    private CommentLabelGetListener CommentLabelGetListener;

    /**
     * The assignment targets the field, because an unqualified CommentLabelGetListener used as an
     * expression names the field rather than the interface.
     */
    public void setCommentLabelGetListener(com.mimefen.ujstore.presenter.CommentLabelGetPresenter.CommentLabelGetListener commentLabelGetListener) {
        CommentLabelGetListener = commentLabelGetListener;
    }

    /**
     * The two parem values follow appId, userId and version in the order HttpApi.CommentLabelGet
     * takes them.
     */
    public void CommentLabelGet(String appId, String userId, String version, String parem1, String parem2) {
        Call<CommentLabelGetBean> call = api.CommentLabelGet(appId, userId, version, parem1, parem2);
        call.enqueue(new Callback<CommentLabelGetBean>() {
            @Override
            public void onResponse(Call<CommentLabelGetBean> call, Response<CommentLabelGetBean> response) {
                if (response.isSuccessful()) {
                    CommentLabelGetBean Bean = response.body();
                    if (CommentLabelGetListener != null && Bean != null)
                        CommentLabelGetListener.CommentLabelGet(Bean);
                }
            }

            @Override
            public void onFailure(Call<CommentLabelGetBean> call, Throwable t) {
            }
        });
    }
    /**
     * Same argument shape as CommentLabelGet, but the reply is a CommentInfoBean delivered to
     * CommentInfo.
     */
    public void CommentInfo(String appId, String userId, String version, String parem1, String parem2) {
        Call<CommentInfoBean> call = api.CommentInfo(appId, userId, version, parem1, parem2);
        call.enqueue(new Callback<CommentInfoBean>() {
            @Override
            public void onResponse(Call<CommentInfoBean> call, Response<CommentInfoBean> response) {
                if (response.isSuccessful()) {
                    CommentInfoBean Bean = response.body();
                    if (CommentLabelGetListener != null && Bean != null)
                        CommentLabelGetListener.CommentInfo(Bean);
                }
            }

            @Override
            public void onFailure(Call<CommentInfoBean> call, Throwable t) {
            }
        });
    }
    /**
     * Thirteen strings are passed by position to HttpApi.OrderCommentSubmit; since all share one
     * type, swapping two parem values still compiles but sends each to the wrong slot.
     */
    public void OrderCommentSubmit(String appId, String userId, String version,String parem1,String parem2, String parem3
            , String parem4,String parem5, String parem6, String parem7,String parem8, String parem9, String parem10) {
        Call<CommentBean> call = api.OrderCommentSubmit(appId, userId, version,parem1,parem2,parem3,parem4,parem5,parem6,parem7,parem8,parem9,parem10);
        call.enqueue(new Callback<CommentBean>() {
            @Override
            public void onResponse(Call<CommentBean> call, Response<CommentBean> response) {
                if (response.isSuccessful()) {
                    CommentBean Bean = response.body();
                    // A 2xx reply without a body gives no callback, just as a failure does.
                    if (CommentLabelGetListener != null && Bean != null)
                        CommentLabelGetListener.OrderCommentSubmit(Bean);
                }
            }

            @Override
            public void onFailure(Call<CommentBean> call, Throwable t) {
            }
        });
    }


    /**
     * Methods map one to one onto the three requests above.
     */
    public interface CommentLabelGetListener {
        void CommentLabelGet(CommentLabelGetBean bean);
        void CommentInfo(CommentInfoBean bean);
        void OrderCommentSubmit(CommentBean bean);
    }
}
