/*
 * Posts a comment on an article together with the commenting user's id and name. The parsed reply
 * goes to a single registered listener. articleCommentSubmit enqueues the request and returns. The
 * listener then receives the ArticleCommentSubmit body when the server answers with a 2xx status
 * and a non-null body.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleCommentSubmit;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleCommentSubmitPresonter {

    /**
     * Looked up when the reply arrives, so it must still be set at that moment for the reply to be
     * delivered.
     */
    private ArticleCommentSubmitPresonter.ArticleCommentsSubmitListener ArticleCommentsSubmitListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();

    public void setArticleCommentsSubmitListener(ArticleCommentSubmitPresonter.ArticleCommentsSubmitListener ArticleCommentsSubmitListener) {
        this.ArticleCommentsSubmitListener = ArticleCommentsSubmitListener;
    }

    public ArticleCommentSubmitPresonter() {
    }

    /**
     * The six strings go to HttpApi by position; because every parameter has the same type, the
     * order must match the HttpApi declaration exactly.
     */
    public void articleCommentSubmit(String businessId, String articleId, String content,String userId,String userName,String flag){
        Call<ArticleCommentSubmit> call = httpApi.articleCommentSubmit(businessId, articleId, content, userId, userName, flag);
        call.enqueue(new Callback<ArticleCommentSubmit>() {
            @Override
            public void onResponse(Call<ArticleCommentSubmit> call, Response<ArticleCommentSubmit> response) {
                if (response.isSuccessful()){
                    ArticleCommentSubmit body = response.body();
                    // Any content checks or error codes inside the body are left to the listener.
                    if (ArticleCommentsSubmitListener != null && body != null){
                        ArticleCommentsSubmitListener.articleCommentSubmit(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleCommentSubmit> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    public interface ArticleCommentsSubmitListener{
        void articleCommentSubmit(ArticleCommentSubmit body);
    }

}
