/*
 * Fetches article categories and, separately, a page of articles for one category attribute. Both
 * results go to a single shared listener. The two methods enqueue independent Retrofit calls and
 * return at once. So a caller that loads categories and then a list cannot rely on the replies
 * arriving in the order the requests were made.
 */
package com.mimefen.ujstore.presenter;

import com.mimefen.ujstore.bean.ArticleList;
import com.mimefen.ujstore.bean.ArticleType;
import com.mimefen.ujstore.util.BaseHttpApi;
import com.mimefen.ujstore.util.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleTypePresonter {

    public static final String TAG = "ArticleTypePresonter";

    /**
     * Holds the one receiver for both category and list results; it is read at response time, so
     * it must be set before either reply comes back.
     */
    private ArticleListener ArticleListener;
    private HttpApi httpApi = BaseHttpApi.getInstanceof();


    public void setArticleListener(ArticleTypePresonter.ArticleListener ArticleListener) {
        this.ArticleListener = ArticleListener;
    }

    public ArticleTypePresonter() {
    }

    /**
     * Needs only the business and user ids plus flag; no paging values are sent for categories.
     */
    public void getArticleType(String businessId, String userId,String flag){
        Call<ArticleType> call = httpApi.getArticleType(businessId, userId, flag);
        call.enqueue(new Callback<ArticleType>() {
            @Override
            public void onResponse(Call<ArticleType> call, Response<ArticleType> response) {
                if (response.isSuccessful()){
                    ArticleType body = response.body();
                    if (ArticleListener != null && body != null){
                        ArticleListener.getArticleType(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleType> call, Throwable t) {
                t.getMessage();
            }
        });
    }
    /**
     * articleAttrId and pageNum are ints while pageSize is a string; each value is forwarded to
     * HttpApi in this order without conversion.
     */
    public void getArticleList(int articleAttrId, int pageNum, String businessId,String pageSize,String flag){
        Call<ArticleList> call = httpApi.getArticleList(articleAttrId, pageNum, businessId, pageSize, flag);
        call.enqueue(new Callback<ArticleList>() {
            @Override
            public void onResponse(Call<ArticleList> call, Response<ArticleList> response) {
                if (response.isSuccessful()){
                    ArticleList body = response.body();
                    if (ArticleListener != null && body != null){
                        // Each page is delivered on its own, so a caller that shows several pages
                        // must join them itself.
                        ArticleListener.getArticleList(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleList> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    /**
     * Each method maps to exactly one of the two requests above.
     */
    public interface ArticleListener{
        void getArticleType(ArticleType body);
        void getArticleList(ArticleList body);
    }

}
