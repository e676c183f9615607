/*
 * Loads a worker ranking and sends praise for a worker, both through the shared HttpApi client.
 * The two requests share one WorkerRankListener, so an implementer must handle both WorkerRank and
 * WorkerPraise even when only one request is used. Each result is forwarded only for a 2xx reply
 * with a non-null body. Network failures stop in onFailure.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.WorkerRank;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerRankPresenter {
    HttpApi api = BaseHttpApi.getInstanceof();
    private WorkerRankListener listener;
    /**
     * Every argument is a String, including page, longitude and latitude, and is passed through
     * unchanged, so the caller is responsible for formatting the numbers as the endpoint expects.
     */
    public void WorkerRank(String openId, String businessId, String page, String longitude, String latitude, String sid){
        Call<WorkerRank> call = api.WorkerRank(openId, businessId, page, longitude, latitude, sid);
        call.enqueue(new Callback<WorkerRank>() {
            @Override
            public void onResponse(Call<WorkerRank> call, Response<WorkerRank> response) {
                if (response.isSuccessful()){
                    WorkerRank result = response.body();
                    if (listener!= null && result!= null){
                        listener.WorkerRank(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<WorkerRank> call, Throwable t) {
                  String msg = t.getMessage();
            }
        });
    }

    /**
     * The praise result comes back as a generic PublicBean2 through listener.WorkerPraise. This
     * method does not re-request the ranking, so the caller must call WorkerRank again to show the
     * ranking after the praise.
     */
    public void WorkerPraise(String openId, String businessId, String userId, String type, String sid){
        Call<PublicBean2> call = api.WorkerPraise(openId, businessId, userId, type, sid);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 result = response.body();
                    if (listener!= null && result!= null){
                        listener.WorkerPraise(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                  String msg = t.getMessage();
            }
        });
    }

    public void setWorkerRankListener(WorkerRankListener listener) {
        this.listener = listener;
    }

    public interface WorkerRankListener{
        void WorkerRank(WorkerRank entity);
        void WorkerPraise(PublicBean2 entity);
    }
}
