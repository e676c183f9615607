/*
 * Requests the comments for one article and passes the parsed ArticleComments to a single
 * listener. The caller sets the listener first, then calls getArticleComments. The Retrofit call
 * is enqueued, and the result is delivered from its response callback afterward.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleComments;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleCommentsPresonter {

    /**
     * Read at response time, so replacing it while a request is in flight redirects that request's
     * result.
     */
    private ArticleCommentsPresonter.ArticleCommentsListener ArticleCommentsListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();


    public void setArticleCommentsListener(ArticleCommentsPresonter.ArticleCommentsListener ArticleCommentsListener) {
        this.ArticleCommentsListener = ArticleCommentsListener;
    }

    public ArticleCommentsPresonter() {
    }

    /**
     * articleId is an int here, unlike the string ids used elsewhere for articles; it is forwarded
     * to HttpApi unchanged.
     */
    public void getArticleComments(String businessId, int articleId, String userId,String sign,String flag){
        Call<ArticleComments> call = httpApi.getArticleComments(businessId, articleId, userId, sign, flag);
        call.enqueue(new Callback<ArticleComments>() {
            @Override
            public void onResponse(Call<ArticleComments> call, Response<ArticleComments> response) {
                if (response.isSuccessful()){
                    ArticleComments body = response.body();
                    // Only a successful status with a parsed body and a set listener leads to a
                    // callback.
                    if (ArticleCommentsListener != null && body != null){
                        ArticleCommentsListener.getArticleComments(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleComments> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface ArticleCommentsListener{
        void getArticleComments(ArticleComments body);
    }

}
