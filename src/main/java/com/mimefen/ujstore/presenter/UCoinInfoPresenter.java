/*
 * Wraps five business UCoin requests (info, bonus, log, bonus details and bonus submit) around the
 * shared HttpApi client. Each reply goes to the matching method of one UCoinInfoListener. Every
 * method builds a Call from its arguments, enqueues it and returns at once. The reply is delivered
 * later, and only when the status is 2xx and the body is non-null. The methods share no state
 * besides the listener and the client, so they can be called in any order and their replies may
 * arrive in any order.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.BusinessUCoinBonus;
import com.mimefen.ujstore.bean.BusinessUCoinBonusDetails;
import com.mimefen.ujstore.bean.BusinessUCoinInfo;
import com.mimefen.ujstore.bean.BusinessUCoinLog;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UCoinInfoPresenter {
	/**
	 * This field shares its name with the interface. Inside the callbacks the name resolves to
	 * this field, which is read when each response arrives.
	 */
	private UCoinInfoListener UCoinInfoListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public UCoinInfoPresenter() {
		
	}
	/**
	 * The parameter is named rechargePresenter but must be a UCoinInfoListener. Passing null stops
	 * delivery of any response still pending.
	 */
	public void setUCoinInfoListener(UCoinInfoListener rechargePresenter){
		UCoinInfoListener = rechargePresenter;
	}
	public interface UCoinInfoListener{
		void BusinessUCoinInfo(BusinessUCoinInfo bean);
		void BusinessUCoinBonus(BusinessUCoinBonus bean);
		void BusinessUCoinLog(BusinessUCoinLog bean);
		void BusinessUCoinBonusDetails(BusinessUCoinBonusDetails bean);
		void BusinessUCoinBonusSubmit(PublicBean2 bean);
	}
	public void BusinessUCoinInfo(String token,String uid,String note,String version){
		Call<BusinessUCoinInfo> call = api.BusinessUCoinInfo(token, uid, note, version);
		call.enqueue(new Callback<BusinessUCoinInfo>() {

			@Override
			public void onResponse(Call<BusinessUCoinInfo> request, Response<BusinessUCoinInfo> response) {
				if(response.isSuccessful()){
					BusinessUCoinInfo bean = response.body();
					if(UCoinInfoListener!=null&&bean!=null){
						UCoinInfoListener.BusinessUCoinInfo(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<BusinessUCoinInfo> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	public void BusinessUCoinBonus(String token,String uid,String coin,String note,String version){
		Call<BusinessUCoinBonus> call = api.BusinessUCoinBonus(token, uid, coin, note, version);
		call.enqueue(new Callback<BusinessUCoinBonus>() {

			@Override
			public void onResponse(Call<BusinessUCoinBonus> request, Response<BusinessUCoinBonus> response) {
				if(response.isSuccessful()){
					BusinessUCoinBonus bean = response.body();
					if(UCoinInfoListener!=null&&bean!=null){
						UCoinInfoListener.BusinessUCoinBonus(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<BusinessUCoinBonus> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	/**
	 * This method takes page_size in addition to coin and note, and passes all six strings in this
	 * order to HttpApi.BusinessUCoinLog. Every argument is a String, so swapping two of them still
	 * compiles but sends the wrong values.
	 */
	public void BusinessUCoinLog(String token,String uid,String coin,String note,String page_size,String version){
		Call<BusinessUCoinLog> call = api.BusinessUCoinLog(token, uid, coin, note,page_size, version);
		call.enqueue(new Callback<BusinessUCoinLog>() {

			@Override
			public void onResponse(Call<BusinessUCoinLog> request, Response<BusinessUCoinLog> response) {
				if(response.isSuccessful()){
					BusinessUCoinLog bean = response.body();
					if(UCoinInfoListener!=null&&bean!=null){
						UCoinInfoListener.BusinessUCoinLog(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<BusinessUCoinLog> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	public void BusinessUCoinBonusDetails(String token, String uid, String id, String note, String version){
		Call<BusinessUCoinBonusDetails> call = api.BusinessUCoinBonusDetails(token, uid, id, note, version);
		call.enqueue(new Callback<BusinessUCoinBonusDetails>() {
			@Override
			public void onResponse(Call<BusinessUCoinBonusDetails> request, Response<BusinessUCoinBonusDetails> response) {
				if(response.isSuccessful()){
					BusinessUCoinBonusDetails bean = response.body();
					if(UCoinInfoListener!=null&&bean!=null){
						UCoinInfoListener.BusinessUCoinBonusDetails(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<BusinessUCoinBonusDetails> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	/**
	 * The submit reply is parsed as PublicBean2 and forwarded to BusinessUCoinBonusSubmit. Nothing
	 * here calls BusinessUCoinBonusDetails after a submit, so updated details arrive only if the
	 * caller requests them.
	 */
	public void BusinessUCoinBonusSubmit(String token,String uid,String id,String note,String version){
		Call<PublicBean2> call = api.BusinessUCoinBonusSubmit(token, uid, id, note, version);
		call.enqueue(new Callback<PublicBean2>() {

			@Override
			public void onResponse(Call<PublicBean2> request, Response<PublicBean2> response) {
				if(response.isSuccessful()){
					PublicBean2 bean = response.body();
					if(UCoinInfoListener!=null&&bean!=null){
						UCoinInfoListener.BusinessUCoinBonusSubmit(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<PublicBean2> request, Throwable throwable) {
				// Each of the five requests ends in its own onFailure like this one, and none of
				// them reaches a listener method.
				throwable.getMessage();
			}
		});
	}
}
