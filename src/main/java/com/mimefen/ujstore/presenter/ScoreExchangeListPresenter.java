/*
 * Loads the score exchange list and submits an exchange through the shared HttpApi client,
 * reporting each reply to one listener of type setScoreExchangeListListener. The two calls are
 * asynchronous and independent. Nothing here orders them or ties a submit to a list that has
 * already loaded.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.AdvertStartList;
import com.mimefen.ujstore.bean.ScoreExchangeList;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分兑换
 */
public class ScoreExchangeListPresenter {
	/**
	 * The field, the interface and the setter all share one name. In expressions the field wins,
	 * so the callbacks below go through the stored listener, which is read when each response
	 * arrives.
	 */
	private setScoreExchangeListListener setScoreExchangeListListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public ScoreExchangeListPresenter() {
	}
	public void setScoreExchangeListListener(setScoreExchangeListListener scoreExchangeListListener){
		setScoreExchangeListListener = scoreExchangeListListener;
	}
	public interface setScoreExchangeListListener{
		void ScoreExchangeList(ScoreExchangeList bean);
		void ScoreExchangeSubmit(AdvertStartList bean);
	}
	public void ScoreExchangeList(String token,String uid,String coin,String note){
		Call<ScoreExchangeList> call = api.ScoreExchangeList(token, uid, coin, note);
		call.enqueue(new Callback<ScoreExchangeList>() {

			@Override
			public void onResponse(Call<ScoreExchangeList> request, Response<ScoreExchangeList> response) {
				if(response.isSuccessful()){
					ScoreExchangeList bean = response.body();
					if(setScoreExchangeListListener!=null&&bean!=null){
						setScoreExchangeListListener.ScoreExchangeList(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<ScoreExchangeList> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	public void ScoreExchangeSubmit(String chongzhi_id,String token,String uid,String note,String cover_change){
		Call<AdvertStartList> call = api.ScoreExchangeSubmit(chongzhi_id, token, uid, note, cover_change);
		call.enqueue(new Callback<AdvertStartList>() {

			@Override
			public void onResponse(Call<AdvertStartList> request, Response<AdvertStartList> response) {
				// The submit reply is parsed as AdvertStartList. Like the list reply, it is
				// forwarded only when the status is 2xx and the body is non-null.
				if(response.isSuccessful()){
					AdvertStartList bean = response.body();
					if(setScoreExchangeListListener!=null&&bean!=null){
						setScoreExchangeListListener.ScoreExchangeSubmit(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<AdvertStartList> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
}
