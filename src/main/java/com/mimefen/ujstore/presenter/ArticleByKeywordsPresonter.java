/*
 * Runs a keyword article search for one page and delivers the parsed ArticleByKeywords result to a
 * single listener. The caller registers the listener, then calls getArticleByKeywords. The request
 * is enqueued, so results arrive asynchronously after the method has returned.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleByKeywords;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleByKeywordsPresonter {

    /**
     * Read inside the response callback rather than captured at request time, so a later setter
     * call changes which listener receives the pending result.
     */
    private ArticleByKeywordsPresonter.ArticleByKeywordsListener ArticleByKeywordsListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();


    public void setArticleByKeywordsListener(ArticleByKeywordsPresonter.ArticleByKeywordsListener ArticleByKeywordsListener) {
        this.ArticleByKeywordsListener = ArticleByKeywordsListener;
    }

    public ArticleByKeywordsPresonter() {
    }

    /**
     * page is an int here while the other values are strings; all five are passed unchanged to
     * HttpApi in this order.
     */
    public void getArticleByKeywords(String keywords, int page, String userId,String sign,String flag){
        Call<ArticleByKeywords> call = httpApi.getArticleByKeywords(keywords, page, userId, sign, flag);
        call.enqueue(new Callback<ArticleByKeywords>() {
            @Override
            public void onResponse(Call<ArticleByKeywords> call, Response<ArticleByKeywords> response) {
                if (response.isSuccessful()){
                    ArticleByKeywords body = response.body();
                    // Needs a 2xx status, a parsed non-null body and a registered listener before
                    // anything is delivered.
                    if (ArticleByKeywordsListener != null && body != null){
                        ArticleByKeywordsListener.getArticleByKeywords(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleByKeywords> call, Throwable t) {
                t.getMessage();
            }
        });
    }
    public interface ArticleByKeywordsListener{
        void getArticleByKeywords(ArticleByKeywords body);
    }

}
