/*
 * Posts a score deduction for a user through the shared HttpApi client and passes a successful,
 * non-null reply to the registered ScoreDeductionListener. ScoreDeduction returns before the
 * request completes.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ScoreDeduction;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreDeductionPresenter {
	private ScoreDeductionListener ScoreDeductionListener;
	HttpApi api  = BaseHttpApi.getInstanceof();
	public ScoreDeductionPresenter() {
	}
	public void setScoreDeductionListener(ScoreDeductionListener scoreDeductionListener){
		ScoreDeductionListener = scoreDeductionListener;
	}
	public interface ScoreDeductionListener{
		void ScoreDeduction(ScoreDeduction bean);
	}
	public void ScoreDeduction(String token,String uid,String coin,String order,String note){
		Call<ScoreDeduction> call = api.ScoreDeduction(token, uid, coin, order, note);
		call.enqueue(new Callback<ScoreDeduction>() {

			@Override
			public void onResponse(Call<ScoreDeduction> request, Response<ScoreDeduction> response) {
				// A non-2xx answer, or a 2xx answer whose body is null, reaches no listener. In
				// those cases the caller gets no callback at all, exactly as when onFailure runs
				// below.
				if(response.isSuccessful()){
					ScoreDeduction bean = response.body();
					if(ScoreDeductionListener!=null&&bean!=null){
						ScoreDeductionListener.ScoreDeduction(bean);
					}
				}
			}
			@Override
			public void onFailure(Call<ScoreDeduction> request, Throwable throwable) {
				throwable.getMessage();
			}
		});
	}
}
