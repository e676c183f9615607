/*
 * Sends three paged requests for a business through the HttpApi and hands each parsed reply to one
 * registered NoticeListListener. Each public method enqueues its call, returns at once, and later
 * routes the body to the listener method that matches the request. BusinessOrderMsg and
 * BusinessSignList both deliver a BusinessOrderMsgBean, so only the callback that fires tells them
 * apart. The listener field is the only shared state and is read when a reply arrives, not when
 * the request is made, so it should be set before calling.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessOrderMsgBean;
import com.mimefen.ujstore.bean.NoticeListBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeListPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    /**
     * Null until setNoticeListListener is called; every success path checks it, so replies that
     * arrive while it is null are dropped without error.
     */
    private NoticeListListener NoticeListListener;

    public void setNoticeListListener(NoticeListListener NoticeListListener) {
        this.NoticeListListener = NoticeListListener;
    }

  //公告列表
    public void NoticeDetails(String business_id,String page_no,String page_size,String sign){
        // enqueue runs the request off the calling thread and returns immediately; on Android,
        // Retrofit delivers onResponse and onFailure on the main thread.
        api.NoticeList(business_id,page_no,page_size,sign).enqueue(new Callback<NoticeListBean>() {
            @Override
            public void onResponse(Call<NoticeListBean> call, Response<NoticeListBean> response) {
                // isSuccessful is true only for HTTP codes 200 to 299, so a 404 or 500 reply ends
                // here with no callback.
                if (response.isSuccessful()){
                    NoticeListBean NoticeListBean = response.body();
                    // The body can be null even on success, for example with a 204 reply, so both
                    // checks guard the listener call.
                    if (NoticeListListener != null&&NoticeListBean!= null){
                        NoticeListListener.NoticeList(NoticeListBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<NoticeListBean> call, Throwable t) {
                // Network errors and body conversion failures land here; no listener method is
                // called, so the caller hears nothing on failure.
                String str = t.getMessage();
            }
        });
    }
    //消息列表
    public void BusinessOrderMsg(String business_id,String page_no,String page_size,
                                                 String sign,String key){
        api.BusinessOrderMsg(business_id,page_no,page_size,sign,key).enqueue(new Callback<BusinessOrderMsgBean>() {
            @Override
            public void onResponse(Call<BusinessOrderMsgBean> call, Response<BusinessOrderMsgBean> response) {
                if (response.isSuccessful()){
                    BusinessOrderMsgBean bean = response.body();
                    if (NoticeListListener != null&&bean != null){
                        NoticeListListener.BusinessOrderMsg(bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderMsgBean> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }

    /**
     * Same flow, arguments and reply type as BusinessOrderMsg, but calls HttpApi.BusinessSignList
     * and reports through the listener's BusinessSignList method.
     */
    public void BusinessSignList(String business_id,String page_no,String page_size,
                                    String sign,String key){
        api.BusinessSignList(business_id,page_no,page_size,sign,key).enqueue(new Callback<BusinessOrderMsgBean>() {
            @Override
            public void onResponse(Call<BusinessOrderMsgBean> call, Response<BusinessOrderMsgBean> response) {
                if (response.isSuccessful()){
                    BusinessOrderMsgBean bean = response.body();
                    if (NoticeListListener != null&&bean != null){
                        NoticeListListener.BusinessSignList(bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessOrderMsgBean> call, Throwable t) {
                String str = t.getMessage();
            }
        });
    }

  /**
   * Callbacks a view implements to receive each request's reply; each fires at most once per
   * request and only for a successful, non-null reply.
   */
  public interface  NoticeListListener{
        void NoticeList(NoticeListBean NoticeListBean);
      void BusinessOrderMsg(BusinessOrderMsgBean bean);
      void BusinessSignList(BusinessOrderMsgBean bean);
  }
}
