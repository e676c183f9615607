/*
 * Fetches one service-center article through the shared HttpApi client and delivers it to a single
 * ServiceCenterArticleListener once the asynchronous call returns a 2xx response with a body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ServiceCenterArticle;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//问题详情
public class ServiceCenterArticlePresenter {
	/**
	 * This field shares its name with the interface type. In the callback below the name resolves
	 * to this field, which is read when the response arrives rather than when the request is sent.
	 */
	private ServiceCenterArticleListener ServiceCenterArticleListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public ServiceCenterArticlePresenter() {
	}
	public void setServiceCenterArticleListener(ServiceCenterArticleListener serviceCenterArticle){
		ServiceCenterArticleListener = serviceCenterArticle;
	}
	public interface ServiceCenterArticleListener{
		void ServiceCenterArticle(ServiceCenterArticle bean);
	}
	public void ServiceCenterArticle(String token,String uid,String code,String note,String version){
		Call<ServiceCenterArticle> call = api.ServiceCenterArticle( token,uid,code,note,version);
		call.enqueue(new Callback<ServiceCenterArticle>() {
			@Override
			public void onResponse(Call<ServiceCenterArticle> request, Response<ServiceCenterArticle> response) {
				if(response.isSuccessful()){
					ServiceCenterArticle bean = response.body();
					if(ServiceCenterArticleListener!=null&&bean!=null){
						ServiceCenterArticleListener.ServiceCenterArticle(bean);
					}
				}
			}

			@Override
			public void onFailure(Call<ServiceCenterArticle> request, Throwable throwable) {
				// Failures end here and reach no listener.
				throwable.getMessage();
			}
		});
	}
}
