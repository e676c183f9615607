/*
 * Performs a score sign-in and fetches sign-in info through the shared HttpApi client, forwarding
 * each successful, non-null reply to the matching method of one setScoreSignPresenterListener. The
 * two requests run independently and may complete in either order. A listener therefore cannot
 * assume ScoreSignInfo arrives after ScoreSign.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.CommentBean;
import com.mimefen.ujstore.bean.ScoreSignInfoBean;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreSignPresenter {
	/**
	 * This field is read inside each callback, so setting it to null before a response arrives
	 * silences that response.
	 */
	private setScoreSignPresenterListener setScoreSignPresenterListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public ScoreSignPresenter() {
	}
	public void setScoreSignPresenterListener(setScoreSignPresenterListener scoreSignPresenterListener){
		setScoreSignPresenterListener = scoreSignPresenterListener;
	}
	public interface setScoreSignPresenterListener{
		void ScoreSign(CommentBean bean);
		void ScoreSignInfo(ScoreSignInfoBean bean);
	}
	public void ScoreSign(String token,String uid,String app,String version){
		Call<CommentBean> call = api.ScoreSign(token, uid, app, version);
		call.enqueue(new Callback<CommentBean>() {

			@Override
			public void onResponse(Call<CommentBean> request, Response<CommentBean> response) {
				// Non-2xx responses and empty bodies are dropped without a callback. The listener
				// cannot tell a rejected sign-in from one that has not answered yet.
				if(response.isSuccessful()){
					CommentBean bean = response.body();
					if(setScoreSignPresenterListener!=null&&bean!=null){
						setScoreSignPresenterListener.ScoreSign(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<CommentBean> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
	public void ScoreSignInfo(String token,String uid,String app,String version){
		Call<ScoreSignInfoBean> call = api.ScoreSignInfo(token, uid, app, version);
		call.enqueue(new Callback<ScoreSignInfoBean>() {

			@Override
			public void onResponse(Call<ScoreSignInfoBean> request, Response<ScoreSignInfoBean> response) {
				if(response.isSuccessful()){
					ScoreSignInfoBean bean = response.body();
					if(setScoreSignPresenterListener!=null&&bean!=null){
						setScoreSignPresenterListener.ScoreSignInfo(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<ScoreSignInfoBean> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
}
