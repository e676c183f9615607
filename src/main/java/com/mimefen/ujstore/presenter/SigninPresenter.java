/*
 * Submits a sign-in form and fetches sign-in records through the shared HttpApi client, handing
 * each 2xx, non-null reply to the matching SigninListener method. Both methods only enqueue the
 * request and return. Results arrive later through the listener set with setSigninListener.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.bean.SigninBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SigninPresenter {
	/**
	 * This field is named like its interface, so SigninListener.SigninSubmit(...) in the callbacks
	 * calls the field. It is checked for null at delivery time, which lets a caller detach before
	 * replies come back.
	 */
	private SigninListener SigninListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public SigninPresenter() {
	}
	public void setSigninListener(SigninListener signinListener){
		SigninListener = signinListener;
	}
	public interface SigninListener{
		void SigninSubmit(CouponBean2 bean);
		void SigninInfo(SigninBean bean);
	}
	public void SigninSubmit(String token,String uid,String app,String addr,String card,String name){
		Call<CouponBean2> call = api.SigninSubmit(token, uid, app, addr, card, name);
		call.enqueue(new Callback<CouponBean2>() {

			@Override
			public void onResponse(Call<CouponBean2> request, Response<CouponBean2> response) {
				if(response.isSuccessful()){
					CouponBean2 bean = response.body();
					if(SigninListener!=null&&bean!=null){
						SigninListener.SigninSubmit(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<CouponBean2> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	public void SigninInfo(String token,String uid,String app,String limit){
		Call<SigninBean> call = api.SigninInfo(token, uid, app, limit);
		call.enqueue(new Callback<SigninBean>() {

			@Override
			public void onResponse(Call<SigninBean> request, Response<SigninBean> response) {
				// A successful status with an empty body, such as 204, gives a null body here and
				// is dropped.
				if(response.isSuccessful()){
					SigninBean bean = response.body();
					if(SigninListener!=null&&bean!=null){
						SigninListener.SigninInfo(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<SigninBean> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
}
