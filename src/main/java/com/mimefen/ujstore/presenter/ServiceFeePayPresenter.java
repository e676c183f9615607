/*
 * Submits a service fee payment request through the shared HttpApi client. It passes the parsed
 * ServiceFeePayBean to one listener when the reply is a 2xx with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ServiceFeePayBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceFeePayPresenter {
	private ServiceFeePayListener ServiceFeePayListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public ServiceFeePayPresenter() {
	}
	public void setServiceFeePayListener(ServiceFeePayListener payListener){
		ServiceFeePayListener = payListener;
	}
	public interface ServiceFeePayListener{
		void ServiceFeePay(ServiceFeePayBean bean);
	}
	public void ServiceFeePay(String token,String uid,String order,String item,String time,String from){
		Call<ServiceFeePayBean> call = api.ServiceFeePay(token, uid, order, item, time,from);
		call.enqueue(new Callback<ServiceFeePayBean>() {

			@Override
			public void onResponse(Call<ServiceFeePayBean> request, Response<ServiceFeePayBean> response) {
				if(response.isSuccessful()){
					ServiceFeePayBean bean = response.body();
					if(ServiceFeePayListener!=null&&bean!=null){
						ServiceFeePayListener.ServiceFeePay(bean);
					}
				}
			}
			// The failure handler has an empty body, so no listener method runs and a caller
			// waiting on ServiceFeePay gets no signal when the request fails.
			@Override
			public void onFailure(Call<ServiceFeePayBean> request, Throwable throwable) {
			}
		});
	}
}
