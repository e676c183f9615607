/*
 * Loads member survey questions and submits answers through the shared HttpApi client, passing
 * each successful, non-null reply to one SurveyListener. SurveySumit takes the answers as an
 * org.json JSONArray and passes that object on to HttpApi.SurveySumit, which decides how it is
 * encoded for the request.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.bean.SurveyListBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//会员调研
public class SurveyPresenter {
	/**
	 * This field is read when each response arrives. The listener in place at that moment receives
	 * the reply, which is not necessarily the one set when the request was sent.
	 */
	private SurveyListener SurveyListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public SurveyPresenter() {
	}
	public void setSurveyListener(SurveyListener surveyListener){
		SurveyListener = surveyListener;
	}
	public interface SurveyListener{
		void SurveyList(SurveyListBean bean);
		void SurveySumit(CouponBean2 bean);
	}
	public void SurveyList(String token,String uid,String app,String version){
		Call<SurveyListBean> call = api.SurveyList(token, uid, app, version);
		call.enqueue(new Callback<SurveyListBean>() {

			@Override
			public void onResponse(Call<SurveyListBean> request, Response<SurveyListBean> response) {
				if(response.isSuccessful()){
					SurveyListBean bean = response.body();
					if(SurveyListener!=null&&bean!=null){
						SurveyListener.SurveyList(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<SurveyListBean> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	public void SurveySumit(String token,String uid, JSONArray json,String app,String os,String version){
		Call<CouponBean2> call = api.SurveySumit(token, uid,json, app, os, version);
		call.enqueue(new Callback<CouponBean2>() {

			@Override
			public void onResponse(Call<CouponBean2> request, Response<CouponBean2> response) {
				// Only a 2xx response with a body reaches SurveySumit. Any other outcome,
				// including onFailure below, produces no callback.
				if(response.isSuccessful()){
					CouponBean2 bean = response.body();
					if(SurveyListener!=null&&bean!=null){
						SurveyListener.SurveySumit(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<CouponBean2> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
}
