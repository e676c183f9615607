/*
 * Loads a user's collected articles and removes an article from that collection. The two requests
 * report through one listener interface. Each method enqueues its own Retrofit call and returns
 * immediately. The matching listener method runs only when that call yields a successful response
 * with a body, so a delete and a list refresh can complete in either order.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleCollection;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleCollectionPresonter {

    /**
     * One listener serves both requests, so setting it replaces the receiver for list results and
     * delete results alike.
     */
    private ArticleCollectionPresonter.ArticleCollectionListener ArticleCollectionListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();


    public void setArticleCollectionListener(ArticleCollectionPresonter.ArticleCollectionListener ArticleCollectionListener) {
        this.ArticleCollectionListener = ArticleCollectionListener;
    }

    public ArticleCollectionPresonter() {
    }

    /**
     * type is an int while page and pageSize are strings; the presenter converts nothing and
     * forwards each value as given.
     */
    public void getArticleCollection(String userId, int type, String page,String pageSize,String flag){
        Call<ArticleCollection> call = httpApi.getArticleCollection(userId, type, page,pageSize,flag);
        call.enqueue(new Callback<ArticleCollection>() {
            @Override
            public void onResponse(Call<ArticleCollection> call, Response<ArticleCollection> response) {
                if (response.isSuccessful()){
                    ArticleCollection body = response.body();
                    if (ArticleCollectionListener != null && body != null){
                        ArticleCollectionListener.getArticleCollection(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleCollection> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Independent of getArticleCollection; a caller that wants an updated list after deleting must
     * start that request itself once articleCollectionDel reports back.
     */
    public void articleCollectionDel(String businessId, String articleId, String userId,String flag){
        Call<PublicBean2> call = httpApi.articleCollectionDel(businessId, articleId, userId, flag);
        call.enqueue(new Callback<PublicBean2>() {
            @Override
            public void onResponse(Call<PublicBean2> call, Response<PublicBean2> response) {
                if (response.isSuccessful()){
                    PublicBean2 body = response.body();
                    // Delivers the generic PublicBean2 reply unexamined; any success or error code
                    // inside it is left to the listener to read.
                    if (ArticleCollectionListener != null && body != null){
                        ArticleCollectionListener.articleCollectionDel(body);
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
     * Implementers must provide both methods even if they use only one of the two requests.
     */
    public interface ArticleCollectionListener{
        void getArticleCollection(ArticleCollection body);
        void articleCollectionDel(PublicBean2 body);
    }

}
