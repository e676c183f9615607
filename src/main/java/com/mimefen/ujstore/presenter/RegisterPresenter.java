/*
 * Sends the verification-code and registration requests through the shared HttpApi client and
 * hands each parsed reply to one registered RegisterListener. A caller sets the listener, then
 * calls GetVerifyCode or GoRegister. Both methods enqueue the request and return at once. The
 * listener is called only for a 2xx response with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter {
	/**
	 * This field has the same name as its interface type, so inside this class
	 * RegisterListener.GetVerifyCode(...) refers to the field, not the interface. It is read when
	 * each response arrives, so setting or clearing the listener after a call still affects that
	 * call.
	 */
	private RegisterListener RegisterListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public RegisterPresenter() {
	}
	public void setRegisterListener(RegisterListener registerListener){
		RegisterListener = registerListener;
	}
	public interface RegisterListener{
		void GetVerifyCode(GetVerifyCodeBean bean);
		void GoRegister(GoLoginByCodeBean bean);
	}
	public void GetVerifyCode(String mobile,String verify,String phone_code,String type,String safe){
		Call<GetVerifyCodeBean> call = api.GetVerifyCode(mobile, verify, phone_code,type,safe);
		call.enqueue(new Callback<GetVerifyCodeBean>() {

			@Override
			public void onResponse(Call<GetVerifyCodeBean> request, Response<GetVerifyCodeBean> response) {
				if(response.isSuccessful()){
					GetVerifyCodeBean bean = response.body();
					if(RegisterListener!=null&&bean!=null){
						RegisterListener.GetVerifyCode(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<GetVerifyCodeBean> request, Throwable throwable) {
				// Network and conversion failures stop here, and no listener method is called.
				throwable.getMessage();
			}
		});
	}
	public void GoRegister(String mobile,String code,String password,String password_confirm,String invite,String nickname,String jdvop_id,String alipay,String contact,String longitude,String latitude,String provinceCity){
		Call<GoLoginByCodeBean> call = api.GoRegister(mobile, code, password, password_confirm, invite, nickname, jdvop_id, alipay, contact, longitude, latitude, provinceCity);
		call.enqueue(new Callback<GoLoginByCodeBean>() {

			@Override
			public void onResponse(Call<GoLoginByCodeBean> request, Response<GoLoginByCodeBean> response) {
				if(response.isSuccessful()){
					GoLoginByCodeBean bean = response.body();
					if(RegisterListener!=null&&bean!=null){
						RegisterListener.GoRegister(bean);
					}
				}
			}

			@Override
			public void onFailure(Call<GoLoginByCodeBean> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
}
