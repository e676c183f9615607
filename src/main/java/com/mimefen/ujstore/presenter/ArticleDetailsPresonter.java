/*
 * Loads an article's details and adds that article to the user's collection. Both outcomes are
 * reported through one shared listener. Each public method builds its own Retrofit call and
 * enqueues it, so the two can be in flight together. Each result goes to its own listener method,
 * and only when the response is a 2xx with a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleDetails;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailsPresonter {

    /**
     * Shared by both requests and read when each response arrives, so setting it once covers
     * getArticleDetails and articleCollectionAdd.
     */
    private ArticleDetailsPresonter.ArticleDetailsListener ArticleDetailsListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();


    public void setArticleDetailsListener(ArticleDetailsPresonter.ArticleDetailsListener ArticleDetailsListener) {
        this.ArticleDetailsListener = ArticleDetailsListener;
    }

    public ArticleDetailsPresonter() {
    }

    /**
     * pageNum and user_id travel with the article id, so the same article fetched with different
     * values is a distinct request whose result also arrives through getArticleDetails.
     */
    public void getArticleDetails(String businessId, String articleId, String pageNum, String user_id, String flag){
        Call<ArticleDetails> call = httpApi.getArticleDetails(businessId, articleId, pageNum, user_id, flag);
        call.enqueue(new Callback<ArticleDetails>() {
            @Override
            public void onResponse(Call<ArticleDetails> call, Response<ArticleDetails> response) {
                if (response.isSuccessful()){
                    ArticleDetails body = response.body();
                    if (ArticleDetailsListener != null && body != null){
                        ArticleDetailsListener.getArticleDetails(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleDetails> call, Throwable t) {
                t.getMessage();
            }
        });
    }
    /**
     * addTime and sign come from the caller and are sent as given; the presenter produces neither
     * value.
     */
    public void articleCollectionAdd(String businessId, String articleId, String userId,String addTime,String sign,String flag){
        Call<PublicBean2> call = httpApi.articleCollectionAdd(businessId, articleId, userId, addTime, sign, flag);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 body = response.body();
                    // The PublicBean2 reply is handed over as is; the listener must read it to
                    // learn whether the add took effect.
                    if (ArticleDetailsListener != null && body != null){
                        ArticleDetailsListener.articleCollectionAdd(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<PublicBean2> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    /**
     * Implementers must supply both methods.
     */
    public interface ArticleDetailsListener{
        void getArticleDetails(ArticleDetails body);
        void articleCollectionAdd(PublicBean2 body);
    }

}
