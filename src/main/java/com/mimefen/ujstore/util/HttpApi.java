/*
 * Declares the backend HTTP endpoints of the store app as a Retrofit service interface, so no
 * request code lives here: Retrofit builds the implementation at runtime, and each method turns
 * its arguments into a form-encoded POST against a path relative to the configured base URL. One
 * method issues a GET instead. Every method returns an unstarted Call whose response body is
 * converted into the named bean class by whatever converter the Retrofit instance was built with.
 * Most methods end with the same timestamp, sign and key fields, which callers fill in for each
 * request. The interface keeps no state, and several Java methods reach the same server path with
 * different field sets or result types.
 */
package com.mimefen.ujstore.util;

import com.mimefen.ujstore.bean.AdvertStartList;
import com.mimefen.ujstore.bean.ArticleByKeywords;
import com.mimefen.ujstore.bean.ArticleCollection;
import com.mimefen.ujstore.bean.ArticleCommentSubmit;
import com.mimefen.ujstore.bean.ArticleComments;
import com.mimefen.ujstore.bean.ArticleDetails;
import com.mimefen.ujstore.bean.ArticleList;
import com.mimefen.ujstore.bean.ArticleType;
import com.mimefen.ujstore.bean.AuthenticationInfo;
import com.mimefen.ujstore.bean.BalanceLogConfig;
import com.mimefen.ujstore.bean.BillOrderYearBean;
import com.mimefen.ujstore.bean.BusinessAccount;
import com.mimefen.ujstore.bean.BusinessAfterListBean;
import com.mimefen.ujstore.bean.BusinessAnnualBill;
import com.mimefen.ujstore.bean.BusinessBean;
import com.mimefen.ujstore.bean.BusinessChartBean;
import com.mimefen.ujstore.bean.BusinessOrderAgainDetailsBean;
import com.mimefen.ujstore.bean.BusinessOrderAgainStatusBean;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.BusinessOrderMsgBean;
import com.mimefen.ujstore.bean.BusinessScoreLog;
import com.mimefen.ujstore.bean.BusinessUCoinBonus;
import com.mimefen.ujstore.bean.BusinessUCoinBonusDetails;
import com.mimefen.ujstore.bean.BusinessUCoinInfo;
import com.mimefen.ujstore.bean.BusinessUCoinLog;
import com.mimefen.ujstore.bean.CheckBillShow;
import com.mimefen.ujstore.bean.CheckIsFrame;
import com.mimefen.ujstore.bean.CheckLinkAccountBean;
import com.mimefen.ujstore.bean.CheckUpdateBean;
import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.bean.CommentBean;
import com.mimefen.ujstore.bean.CommentInfoBean;
import com.mimefen.ujstore.bean.CommentLabelGetBean;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.FeedbackTypeBean;
import com.mimefen.ujstore.bean.GetBusinessMarketBean;
import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.InviteListBean;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.bean.NoticeDetailsBean;
import com.mimefen.ujstore.bean.NoticeListBean;
import com.mimefen.ujstore.bean.OrderBalanceRechargeSubmitBean;
import com.mimefen.ujstore.bean.OrderComplaintInfo;
import com.mimefen.ujstore.bean.OrderComplaintList;
import com.mimefen.ujstore.bean.OrderComplaintType;
import com.mimefen.ujstore.bean.Pay2Bean;
import com.mimefen.ujstore.bean.PayBean;
import com.mimefen.ujstore.bean.PayOrderListBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.QiNiuBean;
import com.mimefen.ujstore.bean.RechargeCheckServiceFee;
import com.mimefen.ujstore.bean.RechargeConfig;
import com.mimefen.ujstore.bean.RechargeGiveCouponsBean;
import com.mimefen.ujstore.bean.RegisterBonusSubmit;
import com.mimefen.ujstore.bean.ScoreDeduction;
import com.mimefen.ujstore.bean.ScoreExchangeList;
import com.mimefen.ujstore.bean.ScoreSignInfoBean;
import com.mimefen.ujstore.bean.SecondItems;
import com.mimefen.ujstore.bean.ServiceCenterArticle;
import com.mimefen.ujstore.bean.ServiceFeePayBean;
import com.mimefen.ujstore.bean.SigninBean;
import com.mimefen.ujstore.bean.SurveyListBean;
import com.mimefen.ujstore.bean.WholeRechargeConfigBean;
import com.mimefen.ujstore.bean.WholeRechargeExtendList;
import com.mimefen.ujstore.bean.WholeRechargeToken;
import com.mimefen.ujstore.bean.WholeTokenGetID;
import com.mimefen.ujstore.bean.WorkerRank;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface HttpApi {
    /*  U积店s   */
    //退出登录
    @FormUrlEncoded
    @POST("LoginOut")
    Call<PublicBean2> LoginOut(@Field("business_id") String business_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //更换手机号
    @FormUrlEncoded
    @POST("ChangePhoneNum")
    Call<PublicBean2> ChangePhoneNum(@Field("business_id") String business_id, @Field("phone") String phone,@Field("code") String code, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取七牛相关数据
    @FormUrlEncoded
    @POST("QiniuConfig")
    Call<PublicBean2> QiniuConfig(@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取会员注册礼详情
    @FormUrlEncoded
    @POST("RegisterBonus")
    Call<CheckBillShow> RegisterBonus(@Field("business_id") String business_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //隐私声明，平台协议，完成通告
    @FormUrlEncoded
    @POST("GoSinglePage")
    Call<PublicBean2> GoSinglePage(@Field("type") String type, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //根据商户的work_id获取商户信息
    @FormUrlEncoded
    @POST("GetBusinessInfosV1")
    Call<BusinessBean> GetBusinessInfos(@Field("business_id") String business_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //查询是否有未填的调查问卷
    @FormUrlEncoded
    @POST("CheckIsSurvey")
    Call<BusinessBean> CheckIsSurvey(@Field("business_id") String business_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取商户市场列表
    @FormUrlEncoded
    @POST("GetBusinessMarket")
    Call<GetBusinessMarketBean> GetBusinessMarket(@Field("page") String page, @Field("keywords") String keywords, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);


    //获取邀请的会员列表
    @FormUrlEncoded
    @POST("InviteList")
    Call<InviteListBean> InviteList(@Field("business_id") String business_id,
                                    @Field("type") String type,
                                    @Field("page") String page,
                                    @Field("timestamp") String timeStamp,
                                    @Field("sign") String sign,
                                    @Field("key") String key);

    //获取发送验证码
    @FormUrlEncoded
    @POST("GetVerifyCode")
    Call<GetVerifyCodeBean> GetVerifyCode(@Field("phone") String phone, @Field("type") String type, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //短信登录
    @FormUrlEncoded
    @POST("GoLoginByCodeV1")
    Call<GoLoginByCodeBean> GoLoginByCode(@Field("phone") String phone,
                                          @Field("code") String code,
                                          @Field("chinaid") String chinaid,
                                          @Field("login_type") String login_type,
                                          @Field("timestamp") String timeStamp,
                                          @Field("sign") String sign,
                                          @Field("key") String key);

    //注册
    @FormUrlEncoded
    @POST("GoRegister")
    Call<GoLoginByCodeBean> GoRegister(@Field("phone") String phone,
                                       @Field("code") String code,
                                       @Field("chinaid") String chinaid,
                                       @Field("login_type") String login_type,
                                       @Field("market_id") String market_id,
                                       @Field("business_name") String business_name,
                                       @Field("address") String address,
                                       @Field("user_name") String user_name,
                                       @Field("salesman_code") String salesman_code,
                                       @Field("timestamp") String timeStamp,
                                       @Field("sign") String sign,
                                       @Field("key") String key);

    //注册或者订单完成 是否打开会员注册礼
    @FormUrlEncoded
    @POST("CheckBillShow")
    Call<CheckBillShow> CheckBillShow(@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //根据商户的work_id获取优惠券
    @FormUrlEncoded
    @POST("GetBusinessCoupons")
    Call<PublicBean2> GetBusinessCoupons(@Field("business_id") String business_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取新用户优惠券
    @FormUrlEncoded
    @POST("BusinessNewUserCoupons")
    Call<PublicBean2> BusinessNewUserCoupons(@Field("business_id") String business_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取该商家的订单列表
    @FormUrlEncoded
    @POST("BusinessOrderList")
    Call<BusinessOrderListBean> BusinessOrderList(@Field("business_id") String business_id, @Field("order_type") String order_type, @Field("page") String page, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取该商家的订单列表搜索
    @FormUrlEncoded
    @POST("BusinessOrderSearch")
    Call<BusinessOrderListBean> BusinessOrderSearch(@Field("business_id") String business_id, @Field("keywords") String keywords, @Field("page") String page, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取该商家的订单详情
    @FormUrlEncoded
    @POST("BusinessOrderDetails")
    Call<BusinessOrderDetailsBean> BusinessOrderDetails(@Field("business_id") String business_id, @Field("order_id") String order_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取该商家的订单消息
    @FormUrlEncoded
    @POST("BusinessOrderMsg")
    Call<BusinessOrderMsgBean> BusinessOrderMsg(@Field("business_id") String business_id, @Field("page") String page, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取该商家的订单取消
    @FormUrlEncoded
    @POST("BusinessOrderCancel")
    Call<PublicBean2> BusinessOrderCancel(@Field("business_id") String business_id, @Field("order_id") String order_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);


    //商家优惠券使用记录
    @FormUrlEncoded
    @POST("CouponsList")
    Call<CouponBean> CouponsList(@Field("business_id") String business_id, @Field("page") String page, @Field("type") String type, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //商家商家优惠券使用记录详情
    @FormUrlEncoded
    @POST("CouponsUsedDetails")
    Call<CouponInfoBean> CouponsUsedDetails(@Field("business_id") String business_id, @Field("log_id") String log_id, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取活动贴图
    @FormUrlEncoded
    @POST("CheckIsActiveFrame")
    Call<CheckIsFrame> CheckIsFrame(@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //判断优惠券可否使用
    @FormUrlEncoded
    @POST("CheckIsPay")
    Call<CouponBean2> CheckIsPay(@Field("business_id") String business_id,@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取调查问卷
    @FormUrlEncoded
    @POST("SurveyList")
    Call<SurveyListBean> SurveyList(@Field("business_id") String business_id,@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //提交调查问卷
    @FormUrlEncoded
    @POST("SurveySumit")
    Call<CouponBean2> SurveySumit(@Field("survey_id") String survey_id, @Field("business_id") String business_id, @Field("answer") JSONArray answer, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //获取反馈类型
    @FormUrlEncoded
    @POST("FeedbackType")
    Call<FeedbackTypeBean> FeedbackType(@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //提交反馈信息
    @FormUrlEncoded
    @POST("Feedback")
    Call<PublicBean2> Feedback(@Field("business_id") String business_id,
                               @Field("type_id") String type_id,
                               @Field("contents") String contents,
                               @Field("type") String type,
                               @Field("img1") String img1,
                               @Field("img2") String img2,
                               @Field("img3") String img3,
                               @Field("timestamp") String timeStamp,
                               @Field("sign") String sign,
                               @Field("key") String key);

    //获取积分详情
    @FormUrlEncoded
    @POST("BusinessScoreLog")
    Call<BusinessScoreLog> BusinessScoreLog(@Field("business_id") String business_id, @Field("page") String page, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //爱心积分抵扣计算
    @FormUrlEncoded
    @POST("ScoreDeduction")
    Call<ScoreDeduction> ScoreDeduction(@Field("business_id") String business_id, @Field("order_money") String order_money, @Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    //余额日志
    @FormUrlEncoded
    @POST("BalanceLog")
    Call<BalanceLogConfig> BalanceLog(@Field("business_id") String business_id, @Field("page") String page, @Field("type") String type, @Field("sign") String sign, @Field("key") String key);

    //零售订单支付
    @FormUrlEncoded
    @POST("BusinessOrderSubmit")
    Call<BusinessOrderDetailsBean> BusinessOrderSubmit(@Field("goods_address_id") String goods_address_id,
                                                       @Field("id") String id,
                                                       @Field("business_id") String business_id,
                                                       @Field("customer_phone") String customer_phone,
                                                       @Field("province") String province,
                                                       @Field("city") String city,
                                                       @Field("district") String district,
                                                       @Field("address") String address,
                                                       @Field("order_time") String order_time,
                                                       @Field("house_number") String house_number,
                                                       @Field("balance_fee") String balance_fee,
                                                       @Field("is_balance") String is_balance,
                                                       @Field("is_transport") String is_transport,
                                                       @Field("remark") String remark,
                                                       @Field("order_role") String order_role,
                                                       @Field("lat") String lat,
                                                       @Field("lon") String lon,
                                                       @Field("images") String images,
                                                       @Field("is_include_old") String is_include_old,
                                                       @Field("timestamp") String timeStamp,
                                                       @Field("sign") String sign,
                                                       @Field("key") String key);

    //专享订单支付
    @FormUrlEncoded
    @POST("BusinessOrderExactSubmit")
    Call<BusinessOrderDetailsBean> BusinessOrderExactSubmit(@Field("goods_address_id") String goods_address_id,
                                                            @Field("id") String id,
                                                            @Field("business_id") String business_id,
                                                            @Field("customer_phone") String customer_phone,
                                                            @Field("province") String province,
                                                            @Field("city") String city,
                                                            @Field("district") String district,
                                                            @Field("address") String address,
                                                            @Field("order_time") String order_time,
                                                            @Field("house_number") String house_number,
                                                            @Field("balance_fee") String balance_fee,
                                                            @Field("is_balance") String is_balance,
                                                            @Field("is_transport") String is_transport,
                                                            @Field("remark") String remark,
                                                            @Field("order_role") String order_role,
                                                            @Field("lat") String lat,
                                                            @Field("lon") String lon,
                                                            @Field("images") String images,
                                                            @Field("is_include_old") String is_include_old,
                                                            @Field("items") String items,
                                                            @Field("timestamp") String timeStamp,
                                                            @Field("sign") String sign,
                                                            @Field("key") String key);


    //会员关联
    @FormUrlEncoded
    @POST("LinkAccount")
    Call<PublicBean2> LinkAccount(@Field("phone") String phone,
                                  @Field("code") String code,
                                  @Field("business_id") String business_id,
                                  @Field("is_share") String is_share,
                                  @Field("timestamp") String timeStamp,
                                  @Field("sign") String sign,
                                  @Field("key") String key);

    //解除会员关联
    @FormUrlEncoded
    @POST("RemoveLinkAccount")
    Call<PublicBean2> RemoveLinkAccount(@Field("business_id") String business_id,
                                  @Field("child_id") String child_id,
                                  @Field("timestamp") String timeStamp,
                                  @Field("sign") String sign,
                                  @Field("key") String key);

    //id计算所需爱心积分
    @FormUrlEncoded
    @POST("LimitServerFee")
    Call<LimitServerFee> LimitServerFee(@Field("business_id") String business_id,
                                        @Field("timestamp") String timeStamp,
                                        @Field("sign") String sign,
                                        @Field("key") String key);

    //修改商户信息
    @FormUrlEncoded
    @POST("GoUpdateBusinessInfo")
    Call<PublicBean2> GoUpdateBusinessInfo(@Field("business_id") String business_id,
                                           @Field("type") String type,
                                           @Field("values") String values,
                                           @Field("timestamp") String timeStamp,
                                           @Field("sign") String sign,
                                           @Field("key") String key);

    //设置支付密码
    @FormUrlEncoded
    @POST("GoSetPayPassword")
    Call<PublicBean2> GoSetPayPassword(@Field("business_id") String business_id,
                                                      @Field("pwd") String pwd,
                                                      @Field("timestamp") String timeStamp,
                                                      @Field("sign") String sign,
                                                      @Field("key") String key);

    //修改支付密码
    @FormUrlEncoded
    @POST("GoUpdatePayPassword")
    Call<PublicBean2> GoUpdatePayPassword(@Field("business_id") String business_id,
                                       @Field("newpwd") String pwd,
                                       @Field("timestamp") String timeStamp,
                                       @Field("sign") String sign,
                                       @Field("key") String key);

    //支付
    @FormUrlEncoded
    @POST("OrderUseBalancePay")
    Call<PublicBean2> OrderUseBalancePay(@Field("pay_type") String pay_type,@Field("business_id") String business_id,
                                         @Field("paypwd") String paypwd,
                                         @Field("coupons_log_id") String coupons_log_id,
                                         @Field("use_score") String use_score,
                                         @Field("pay_id") String pay_id,
                                         @Field("order_type") String order_type,
                                         @Field("timestamp") String timeStamp,
                                         @Field("sign") String sign,
                                         @Field("key") String key);

    //支付
    @FormUrlEncoded
    @POST("OrderAgainBalancePay")
    Call<PublicBean2> OrderAgainBalancePay(@Field("pay_type") String pay_type,@Field("business_id") String business_id,
                                         @Field("paypwd") String paypwd,
                                         @Field("coupons_log_id") String coupons_log_id,
                                         @Field("use_score") String use_score,
                                         @Field("order_id") String order_id,
                                         @Field("timestamp") String timeStamp,
                                         @Field("sign") String sign,
                                         @Field("key") String key);
    //师傅点赞
    @FormUrlEncoded
    @POST("WorkerPraise")
    Call<PublicBean2> WorkerPraise(@Field("business_id") String business_id,
                                         @Field("worker_id") String worker_id,
                                         @Field("timestamp") String timeStamp,
                                         @Field("sign") String sign,
                                         @Field("key") String key);

    //商家订单年费账单
    @FormUrlEncoded
    @POST("BusinessBill")
    Call<BillOrderYearBean> BusinessBillYear(@Field("business_id") String business_id,
                                         @Field("type") String type,
                                         @Field("time_data") String time_data,
                                         @Field("page") String page,
                                         @Field("timestamp") String timeStamp,
                                         @Field("sign") String sign,
                                         @Field("key") String key);

    //商户年费账单
    @FormUrlEncoded
    @POST("BusinessAnnualBill")
    Call<BusinessAnnualBill> BusinessAnnualBill(@Field("business_id") String business_id,

                                         @Field("timestamp") String timeStamp,
                                         @Field("sign") String sign,
                                         @Field("key") String key);

    //服务费账单
    @FormUrlEncoded
    @POST("ServiceFeePay")
    Call<ServiceFeePayBean> ServiceFeePay(@Field("business_id") String business_id,
                                            @Field("page") String page,
                                            @Field("order_type") String order_type,
                                            @Field("timestamp") String timeStamp,
                                            @Field("sign") String sign,
                                            @Field("key") String key);

    //月服务费账单
    @FormUrlEncoded
    @POST("BusinessBill")
    Call<ServiceFeePayBean> BusinessBill(@Field("business_id") String business_id,
                                          @Field("type") String type,
                                          @Field("time_data") String time_data,
                                          @Field("page") String page,
                                          @Field("timestamp") String timeStamp,
                                          @Field("sign") String sign,
                                          @Field("key") String key);

    /**
     * Sends exactly the same business_id, timestamp, sign and key fields as LimitServerFee and
     * parses the reply into the same LimitServerFee bean. Only the path, LimitOrderAgain,
     * distinguishes the two requests, so a caller can reuse one response handler for both but must
     * pick the right method.
     */
    @FormUrlEncoded
    @POST("LimitOrderAgain")
    Call<LimitServerFee> LimitOrderAgain(@Field("business_id") String business_id,
                                        @Field("timestamp") String timeStamp,
                                        @Field("sign") String sign,
                                        @Field("key") String key);

    //商户认证
    @FormUrlEncoded
    @POST("AuthenticationInfo")
    Call<AuthenticationInfo> AuthenticationInfo(@Field("business_id") String business_id,
                                           @Field("timestamp") String timeStamp,
                                           @Field("sign") String sign,
                                           @Field("key") String key);


    //商户认证
    @FormUrlEncoded
    @POST("Authentication")
    Call<PublicBean2> Authentication(@Field("business_id") String business_id,
                                                @Field("version") String version,
                                                @Field("legal_person") String legal_person,
                                                @Field("company_name") String company_name,
                                                @Field("company_address") String company_address,
                                                @Field("organization_code") String organization_code,
                                                @Field("license") String license,
                                                @Field("shop_img") String shop_img,
                                                @Field("work_card") String work_card,
                                                @Field("timestamp") String timeStamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);

    //地址列表
    @FormUrlEncoded
    @POST("GoodsAddressList")
    Call<GoodsAddressBean> GoodsAddressList(@Field("business_id") String business_id,
                                            @Field("timestamp") String timeStamp,
                                            @Field("sign") String sign,
                                            @Field("key") String key);



    //新增或编辑地址
    @FormUrlEncoded
    @POST("GoodsAddressAddEdit")
    Call<GoodsAddressDefault> GoodsAddressAddEdit(@Field("id") String id,
                                                  @Field("business_id") String business_id,
                                                  @Field("link_user") String link_user,
                                                  @Field("link_phone") String link_phone,
                                                  @Field("address") String address,
                                                  @Field("house_number") String house_number,
                                                  @Field("lon") String lon,
                                                  @Field("lat") String lat,
                                                  @Field("timestamp") String timeStamp,
                                                  @Field("sign") String sign,
                                                  @Field("key") String key);

    //获取二级分类
    @FormUrlEncoded
    @POST("GetSecondItems")
    Call<SecondItems> GetSecondItems(@Field("business_id") String business_id,@Field("first_id") String first_id,
                                            @Field("timestamp") String timeStamp,
                                            @Field("sign") String sign,
                                            @Field("key") String key);

    //默认地址
    @FormUrlEncoded
    @POST("GoodsAddressDefault")
    Call<GoodsAddressDefault> GoodsAddressDefault(@Field("business_id") String business_id,
                                                  @Field("timestamp") String timeStamp,
                                                  @Field("sign") String sign,
                                                  @Field("key") String key);

    //公告消息列表
    @FormUrlEncoded
    @POST("NoticeList")
    Call<NoticeListBean> NoticeList(@Field("page") String page,
                                    @Field("timestamp") String timeStamp,
                                    @Field("sign") String sign,
                                    @Field("key") String key);

    //公告消息详情
    @FormUrlEncoded
    @POST("NoticeDetails")
    Call<NoticeDetailsBean> NoticeDetails(@Field("id") String id,
                                    @Field("timestamp") String timeStamp,
                                    @Field("sign") String sign,
                                    @Field("key") String key);

    //商家签到列表
    @FormUrlEncoded
    @POST("BusinessSignList")
    Call<BusinessOrderMsgBean> BusinessSignList(@Field("type") String type,
                                                @Field("page") String page,
                                                @Field("timestamp") String timeStamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);

    /**
     * Sends only order_sn and pay_port to the pay path and parses the reply into PayBean. Unlike
     * most methods here it carries no timestamp, sign or key. It builds the very same form as the
     * two-argument pay method further down; only the Java name differs, so either can be called
     * with the same result.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<PayBean> newpay(@Field("order_sn") String order_sn, @Field("pay_port") String pay_port);

    /**
     * Posts business_id, recharge_id, pid and pay_type with the usual timestamp, sign and key to
     * WholeRechargeSubmit. The reply is parsed into OrderBalanceRechargeSubmitBean, the same type
     * the two balance-recharge submits just below return, so a single handler can read all three
     * replies.
     */
    @FormUrlEncoded
    @POST("WholeRechargeSubmit")
    Call<OrderBalanceRechargeSubmitBean> WholeRechargeSubmit(@Field("business_id") String business_id,
                                                             @Field("recharge_id") String recharge_id,
                                                             @Field("pid") String pid,
                                                             @Field("pay_type") String pay_type,
                                                             @Field("timestamp") String timestamp,
                                                             @Field("sign") String sign,
                                                             @Field("key") String key);



    /**
     * Submits a balance recharge with recharge_id, type and custom_money. custom_money is a plain
     * String, so the amount goes out exactly as the caller wrote it: "100.00" and "100" are two
     * different form values. Only form escaping is added. pay_type is the field the New variant
     * below leaves out.
     */
    @FormUrlEncoded
    @POST("OrderBalanceRechargeSubmit")
    Call<OrderBalanceRechargeSubmitBean> OrderBalanceRechargeSubmit(@Field("business_id") String business_id,
                                                                 @Field("recharge_id") String recharge_id,
                                                                 @Field("type") String type,
                                                                 @Field("custom_money") String custom_money,
                                                                 @Field("pay_type") String pay_type,
                                                                 @Field("timestamp") String timestamp,
                                                                 @Field("sign") String sign,
                                                                    @Field("key") String key);

    /**
     * Carries the same fields as OrderBalanceRechargeSubmit except pay_type, and posts to
     * OrderBalanceRechargeSubmitNew. A caller switching between the two must drop or add that one
     * argument. Because every parameter is a String, the compiler will not catch a value that
     * lands in the wrong position.
     */
    @FormUrlEncoded
    @POST("OrderBalanceRechargeSubmitNew")
    Call<OrderBalanceRechargeSubmitBean> OrderBalanceRechargeSubmitNew(@Field("business_id") String business_id,
                                                                    @Field("recharge_id") String recharge_id,
                                                                    @Field("type") String type,
                                                                    @Field("custom_money") String custom_money,
                                                                    @Field("timestamp") String timestamp,
                                                                    @Field("sign") String sign,
                                                                    @Field("key") String key);

    @FormUrlEncoded
    @POST("BusinessAccount")
    Call<BusinessAccount> BusinessAccount(@Field("business_id") String business_id,
                                        @Field("timestamp") String timestamp2,
                                        @Field("sign") String sign,
                                        @Field("key") String key);


    /**
     * Looks up complaints by order_id and order_type alone. It sends no business_id, so the two
     * order values carry the whole lookup, together with the usual timestamp, sign and key.
     */
    @FormUrlEncoded
    @POST("OrderComplaintList")
    Call<OrderComplaintList> OrderComplaintList(@Field("order_id") String order_id,
                                                @Field("order_type") String order_type,
                                                @Field("timestamp") String timestamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);

    /**
     * Loads a single complaint by its id. Besides that id, it sends only timestamp, sign and key
     * and reads the reply into OrderComplaintInfo.
     */
    @FormUrlEncoded
    @POST("OrderComplaintInfo")
    Call<OrderComplaintInfo> OrderComplaintInfo(@Field("id") String id,
                                                @Field("timestamp") String timestamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);

    /**
     * Files a complaint against an order. type_id and type_info_id choose the category, contents
     * holds the text, and images is one String field. Any set of images therefore reaches the
     * server as whatever single string the caller builds. A null for images or contents drops that
     * key from the form.
     */
    @FormUrlEncoded
    @POST("OrderComplaintSubmit")
    Call<PublicBean2> OrderComplaintSubmit(@Field("business_id") String business_id,
                                           @Field("order_id") String order_id,
                                           @Field("order_type") String order_type,
                                           @Field("type_id") String type_id,
                                           @Field("type_info_id") String type_info_id,
                                           @Field("contents") String contents,
                                           @Field("images") String images,
                                           @Field("timestamp") String timestamp,
                                           @Field("sign") String sign,
                                           @Field("key") String key);

    /**
     * Sends no business or order identifier, only timestamp, sign and key, and reads the list of
     * complaint categories into OrderComplaintType.
     */
    @FormUrlEncoded
    @POST("OrderComplaintType")
    Call<OrderComplaintType> OrderComplaintType(@Field("timestamp") String timestamp,@Field("sign") String sign,@Field("key") String key);

    /**
     * Sends the sign-in submission, with days and sign_time as Strings alongside business_id. The
     * reply is parsed into CouponBean2, the same bean CheckIsPay and SurveySumit return, so all
     * three responses expose one set of fields.
     */
    @FormUrlEncoded
    @POST("SigninSubmit")
    Call<CouponBean2> SigninSubmit(@Field("business_id") String business_id, @Field("days") String days,@Field("sign_time") String sign_time, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Reads sign-in state for one business into SigninBean. It sends only business_id plus
     * timestamp, sign and key.
     */
    @FormUrlEncoded
    @POST("SigninInfo")
    Call<SigninBean> SigninInfo(@Field("business_id") String business_id,@Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Posts to GetFirstItems but parses the reply into ArticleType, the same bean getArticleType
     * returns. The two calls therefore share one response shape even though the server paths
     * differ. It carries no business_id.
     */
    @FormUrlEncoded
    @POST("GetFirstItems")
    Call<ArticleType> GetFirstItems(@Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);


    /**
     * The Java name GetCouponsListForPay differs from the path GetCouponsList. Besides the page
     * and type fields that CouponsList also sends, it adds money. Results come back in CouponBean,
     * the same type CouponsList uses, so one list adapter can serve both.
     */
    @FormUrlEncoded
    @POST("GetCouponsList")
    Call<CouponBean> GetCouponsListForPay(@Field("business_id") String business_id, @Field("page") String page,
                                   @Field("money") String money,@Field("type") String type, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);


    /**
     * Looks up comment info by order_id and type only, with no business_id, and parses the result
     * into CommentInfoBean.
     */
    @FormUrlEncoded
    @POST("CommentInfo")
    Call<CommentInfoBean> CommentInfo(@Field("order_id") String order_id,@Field("type") String type,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Sends a full order review across thirteen String parameters: business_id, order_id, type,
     * worker_id, is_satisfied, label_id, level1, level2, images, content and the usual timestamp,
     * sign and key. The level values and is_satisfied travel as text exactly as the caller formats
     * them, and a null argument removes that key. The reply reuses CommentBean, which ScoreSign
     * also returns.
     */
    @FormUrlEncoded
    @POST("OrderCommentSubmit")
    Call<CommentBean> OrderCommentSubmit(@Field("business_id") String business_id, @Field("order_id") String order_id,@Field("type") String type,
                                         @Field("worker_id") String worker_id, @Field("is_satisfied") String is_satisfied,@Field("label_id") String label_id,
                                         @Field("level1") String level1, @Field("level2") String level2,@Field("images") String images,
                                         @Field("content") String content, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Fetches comment labels using the same order_id and type keys as CommentInfo, so the label
     * request can vary per order. The reply is parsed into CommentLabelGetBean.
     */
    @FormUrlEncoded
    @POST("CommentLabelGet")
    Call<CommentLabelGetBean> CommentLabelGet(@Field("order_id") String order_id,@Field("type") String type,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Posts only business_id plus timestamp, sign and key to ScoreSign, and parses the outcome
     * into CommentBean, the same type as OrderCommentSubmit.
     */
    @FormUrlEncoded
    @POST("ScoreSign")
    Call<CommentBean> ScoreSign(@Field("business_id") String business_id,
                                           @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Reads score sign-in state into ScoreSignInfoBean. It posts to a different path and uses a
     * different bean than SigninInfo, so the two sign-in flows stay separate on the client.
     */
    @FormUrlEncoded
    @POST("ScoreSignInfo")
    Call<ScoreSignInfoBean> ScoreSignInfo(@Field("business_id") String business_id,
                                        @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Lists score exchange entries for one business, sending only business_id and the usual
     * timestamp, sign and key.
     */
    @FormUrlEncoded
    @POST("ScoreExchangeList")
    Call<ScoreExchangeList> ScoreExchangeList(@Field("business_id") String business_id,
                                                @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Exchanges using business_id and bonus_id. The reply is read into AdvertStartList, the bean
     * the AdvertStartList call also returns, so only the fields that bean declares are available
     * to the caller.
     */
    @FormUrlEncoded
    @POST("ScoreExchangeSubmit")
    Call<AdvertStartList> ScoreExchangeSubmit(@Field("business_id") String business_id,@Field("bonus_id") String bonus_id,
                                              @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Requests recharge configuration with no business_id, sending only timestamp, sign and key.
     */
    @FormUrlEncoded
    @POST("RechargeConfig")
    Call<RechargeConfig> RechargeConfig(@Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * The Java name drops the V1 suffix that the path carries: callers write CheckLinkAccount
     * while the server receives CheckLinkAccountV1. GetBusinessInfos and GoLoginByCode use the
     * same pattern.
     */
    @FormUrlEncoded
    @POST("CheckLinkAccountV1")
    Call<CheckLinkAccountBean> CheckLinkAccount(@Field("business_id") String business_id,
                                    @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Requests service-center content per order_id and order_type rather than per business. The
     * reply is parsed into ServiceCenterArticle.
     */
    @FormUrlEncoded
    @POST("ServiceCenterArticle")
    Call<ServiceCenterArticle> ServiceCenterArticle(@Field("order_id") String order_id,@Field("order_type") String order_type,@Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Lists paid orders filtered by time_type, time_data and order_type, one page at a time. All
     * filters are Strings, including page, so page 2 must be passed as "2". Any filter left null
     * is dropped from the form rather than sent blank.
     */
    @FormUrlEncoded
    @POST("BusinessPayOrderList")
    Call<PayOrderListBean> BusinessPayOrderList(@Field("business_id") String business_id,
                                             @Field("time_type") String time_type,
                                                @Field("time_data") String time_data,
                                             @Field("order_type") String order_type,
                                             @Field("page") String page,
                                             @Field("timestamp") String timestamp,
                                             @Field("sign") String sign,
                                             @Field("key") String key);

    /**
     * Fetches chart data using only time_type. It omits the time_data, order_type and page fields
     * that BusinessPayOrderList sends, and the reply is read into BusinessChartBean.
     */
    @FormUrlEncoded
    @POST("BusinessChart")
    Call<BusinessChartBean> BusinessChart(@Field("business_id") String business_id,
                                          @Field("time_type") String time_type,
                                          @Field("timestamp") String timestamp,
                                          @Field("sign") String sign,
                                          @Field("key") String key);

    /**
     * Pages through U-coin bonus entries with a String page. The details and submit calls below
     * each take a bonus_id for a single entry.
     */
    @FormUrlEncoded
    @POST("BusinessUCoinBonus")
    Call<BusinessUCoinBonus> BusinessUCoinBonus(@Field("business_id") String business_id,
                                                @Field("page") String page,
                                                @Field("timestamp") String timestamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);


    /**
     * Returns the details of one bonus_id for a business, read into BusinessUCoinBonusDetails.
     */
    @FormUrlEncoded
    @POST("BusinessUCoinBonusDetails")
    Call<BusinessUCoinBonusDetails> BusinessUCoinBonusDetails(@Field("business_id") String business_id,
                                                @Field("bonus_id") String bonus_id,
                                                @Field("timestamp") String timestamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);

    /**
     * Sends the same business_id and bonus_id pair as the details call. The reply is only the
     * generic PublicBean2, so it carries no bonus-specific fields.
     */
    @FormUrlEncoded
    @POST("BusinessUCoinBonusSubmit")
    Call<PublicBean2> BusinessUCoinBonusSubmit(@Field("business_id") String business_id,
                                               @Field("bonus_id") String bonus_id,
                                                @Field("timestamp") String timestamp,
                                                @Field("sign") String sign,
                                                @Field("key") String key);

    /**
     * Reads the U-coin summary for one business using business_id and the usual timestamp, sign
     * and key.
     */
    @FormUrlEncoded
    @POST("BusinessUCoinInfo")
    Call<BusinessUCoinInfo> BusinessUCoinInfo(@Field("business_id") String business_id,
                                              @Field("timestamp") String timestamp,
                                              @Field("sign") String sign,
                                              @Field("key") String key);

    @FormUrlEncoded
    @POST("BusinessUCoinLog")
    Call<BusinessUCoinLog> BusinessUCoinLog(@Field("business_id") String business_id,
                                            @Field("month_data") String month_data,
                                            @Field("get_use") String get_use,
                                            @Field("timestamp") String timestamp,
                                              @Field("sign") String sign,
                                              @Field("key") String key);


    /**
     * The Java name BusinessAfterList differs from the path BusinessOrderAgainList. The list is
     * filtered by order_type and paged by a String page. Its bean, BusinessAfterListBean, is
     * shared with the search and by-original calls below, so one list view can render all three.
     */
    @FormUrlEncoded
    @POST("BusinessOrderAgainList")
    Call<BusinessAfterListBean> BusinessAfterList(@Field("business_id") String business_id,
                                                 @Field("order_type") String order_type,
                                                 @Field("page") String page,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("sign") String sign,
                                                 @Field("key") String key);

    /**
     * Runs a keyword search over the same order-again list and returns BusinessAfterListBean.
     * Retrofit form-encodes the keywords, so spaces and non-ASCII characters are escaped
     * automatically rather than by the caller.
     */
    @FormUrlEncoded
    @POST("BusinessOrderAgainSearch")
    Call<BusinessAfterListBean> BusinessOrderAgainSearch(@Field("business_id") String business_id,
                                                         @Field("keywords") String keywords,
                                                         @Field("page") String page,
                                                         @Field("timestamp") String timestamp,
                                                         @Field("sign") String sign,
                                                         @Field("key") String key);

    /**
     * Lists entries tied to one original_order_id. It sends no page field, unlike the two list
     * calls above.
     */
    @FormUrlEncoded
    @POST("OrderAgainListByOriginal")
    Call<BusinessAfterListBean> OrderAgainListByOriginal(@Field("business_id") String business_id,
                                                         @Field("original_order_id") String original_order_id,
                                                         @Field("timestamp") String timestamp,
                                                         @Field("sign") String sign,
                                                         @Field("key") String key);

    /**
     * The Java name AfterOrderSubmit differs from the path BusinessOrderAgainSubmit. It sends
     * original_order_id, question_desc and single String fields for question_img and
     * question_video. The reply is read into BusinessOrderDetailsBean, the same type the regular
     * order submits return.
     */
    @FormUrlEncoded
    @POST("BusinessOrderAgainSubmit")
    Call<BusinessOrderDetailsBean> AfterOrderSubmit(@Field("id") String id,
                                                    @Field("business_id") String business_id,
                                                    @Field("original_order_id") String original_order_id,
                                                    @Field("customer_phone") String customer_phone,
                                                    @Field("order_time") String order_time,
                                                    @Field("question_desc") String question_desc,
                                                    @Field("question_img") String question_img,
                                                    @Field("question_video") String question_video,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("sign") String sign,
                                                    @Field("key") String key);

    /**
     * Returns details for one order_id under a business, read into BusinessOrderAgainDetailsBean.
     */
    @FormUrlEncoded
    @POST("BusinessOrderAgainDetails")
    Call<BusinessOrderAgainDetailsBean> BusinessOrderAgainDetails(@Field("business_id") String business_id,
                                                                  @Field("order_id") String order_id,
                                                                  @Field("timestamp") String timestamp,
                                                                  @Field("sign") String sign,
                                                                  @Field("key") String key);

    /**
     * Queries status for the same business_id and order_id pair as the details call. The reply
     * goes into a separate status bean rather than the details bean.
     */
    @FormUrlEncoded
    @POST("BusinessOrderAgainStatus")
    Call<BusinessOrderAgainStatusBean> BusinessOrderAgainStatus(@Field("business_id") String business_id,
                                                                @Field("order_id") String order_id,
                                                                @Field("timestamp") String timestamp,
                                                                @Field("sign") String sign,
                                                                @Field("key") String key);

    /**
     * Cancels using the same identifier pair. Like BusinessOrderCancel, it returns only the
     * generic PublicBean2.
     */
    @FormUrlEncoded
    @POST("BusinessOrderAgainCancel")
    Call<PublicBean2> BusinessOrderAgainCancel(@Field("business_id") String business_id,
                                               @Field("order_id") String order_id,
                                               @Field("timestamp") String timestamp,
                                               @Field("sign") String sign,
                                               @Field("key") String key);

    /**
     * Sends only timestamp, sign and key, with no business or page field, so the request is the
     * same for any business.
     */
    @FormUrlEncoded
    @POST("AdvertStartList")
    Call<AdvertStartList> AdvertStartList(@Field("timestamp") String timestamp,
                                          @Field("sign") String sign,
                                          @Field("key") String key);

    /**
     * page is an int here, while many paged calls in this interface pass it as a String. Retrofit
     * turns either into text, so page 3 goes out as page=3 in both cases. The keywords are
     * form-escaped.
     */
    @FormUrlEncoded
    @POST("ArticleByKeywords")
    Call<ArticleByKeywords> getArticleByKeywords(@Field("keywords") String keywords,
                                                 @Field("page") int page,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("sign") String sign,
                                                 @Field("key") String key);

    /**
     * Adds a collection entry for a business_id and article_id, with a status field sent exactly
     * as the caller gives it.
     */
    @FormUrlEncoded
    @POST("ArticleCollectionAdd")
    Call<PublicBean2> articleCollectionAdd(@Field("business_id") String business_id,
                                           @Field("article_id") String article_id,
                                           @Field("status") String status,
                                           @Field("timestamp") String timestamp,
                                           @Field("sign") String sign,
                                           @Field("key") String key);

    /**
     * Removal takes only the entry id, not the business_id or article_id used when adding. The
     * caller therefore needs the id of the collection entry rather than the id of the article.
     */
    @FormUrlEncoded
    @POST("ArticleCollectionDel")
    Call<PublicBean2> articleCollectionDel(@Field("id") String id,
                                           @Field("timestamp") String timestamp,
                                           @Field("sign") String sign,
                                           @Field("key") String key);

    /**
     * Posts the contents of a comment for one article_id by one business_id and reads the reply
     * into ArticleCommentSubmit.
     */
    @FormUrlEncoded
    @POST("ArticleCommentSubmit")
    Call<ArticleCommentSubmit> articleCommentSubmit(@Field("business_id") String business_id,
                                                    @Field("article_id") String article_id,
                                                    @Field("contents") String contents,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("sign") String sign,
                                                    @Field("key") String key);

    /**
     * Pages through a business's collected articles using an int page, so page 1 is sent as
     * page=1.
     */
    @FormUrlEncoded
    @POST("ArticleCollection")
    Call<ArticleCollection> getArticleCollection(@Field("business_id") String business_id,
                                                 @Field("page") int page,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("sign") String sign,
                                                 @Field("key") String key);

    /**
     * Lists comments on the article given by id, with an int page converted to decimal text.
     */
    @FormUrlEncoded
    @POST("ArticleComments")
    Call<ArticleComments> getArticleComments(@Field("id") String id, @Field("page") int page,
                                             @Field("timestamp") String timestamp,
                                             @Field("sign") String sign,
                                             @Field("key") String key);

    /**
     * Requests details for one article id, sent together with business_id and the usual timestamp,
     * sign and key.
     */
    @FormUrlEncoded
    @POST("ArticleDetails")
    Call<ArticleDetails> getArticleDetails(@Field("id") String id,
                                           @Field("business_id") String business_id,
                                           @Field("timestamp") String timestamp,
                                           @Field("sign") String sign,
                                           @Field("key") String key);


    /**
     * type_id and page are both ints converted to decimal text, so type_id 5 and page 1 go out as
     * type_id=5 and page=1 in the form body.
     */
    @FormUrlEncoded
    @POST("ArticleList")
    Call<ArticleList> getArticleList(@Field("type_id") int type_id, @Field("page") int page, @Field("timestamp") String timestamp,
                                     @Field("sign") String sign,
                                     @Field("key") String key);

    /**
     * Requests article categories using only timestamp, sign and key, and reads them into
     * ArticleType, the same bean as GetFirstItems.
     */
    @FormUrlEncoded
    @POST("ArticleType")
    Call<ArticleType> getArticleType(@Field("timestamp") String timestamp,@Field("sign") String sign,@Field("key") String key);

    /**
     * This is the only GET in the interface. The relative URL already contains its query string
     * and the method takes no parameters, so every call builds the same request. It carries no
     * timestamp, sign or key, and the reply is parsed into QiNiuBean.
     */
    @GET("index.php?code=upload_token")
    Call<QiNiuBean> getToken();

    /**
     * The Java name version differs from the path GetVersion. It sends only timestamp, sign and
     * key, and the reply is parsed into CheckUpdateBean.
     */
    @FormUrlEncoded
    @POST("GetVersion")
    Call<CheckUpdateBean> version(@Field("timestamp") String timeStamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Uses the same path and fields as newpay above, so the two methods build identical requests.
     * It overloads pay, and Java tells it apart from the five-argument pay below only by parameter
     * count.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<PayBean> pay(@Field("order_sn") String order_sn, @Field("pay_port") String pay_port);

    /**
     * Five-String overload of pay that posts to paynew instead of pay. Like the calls to the pay
     * path, it sends no timestamp, sign or key.
     */
    @FormUrlEncoded
    @POST("paynew")
    Call<PayBean> pay(@Field("pay_type") String pay_type, @Field("business_id") String business_id,
                                    @Field("coupons_log_id") String coupons_log_id,
                                    @Field("use_score") String use_score,
                                    @Field("pay_id") String pay_id);

    /**
     * Posts pay_type, business_id, coupons_log_id, use_score, order_id and pay_port to pay and
     * reads the reply into Pay2Bean. weixinpay2 just below sends the very same six fields but
     * parses PayBean, so the two differ only in how the reply is read.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<Pay2Bean> zhifubaopay2(@Field("pay_type") String pay_type, @Field("business_id") String business_id,
                                @Field("coupons_log_id") String coupons_log_id,
                                @Field("use_score") String use_score,
                                @Field("order_id") String order_id,
                                @Field("pay_port") String pay_port);

    /**
     * Builds the same form as zhifubaopay2; only the result type, PayBean, is different.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<PayBean> weixinpay2(@Field("pay_type") String pay_type, @Field("business_id") String business_id,
                                @Field("coupons_log_id") String coupons_log_id,
                                @Field("use_score") String use_score,
                                @Field("order_id") String order_id,
                                @Field("pay_port") String pay_port);

    /**
     * Sends the five payment fields with pay_id rather than order_id, and no pay_port, then reads
     * the reply into Pay2Bean. It overloads the two-argument pay2 below, and Java picks between
     * them by parameter count.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<Pay2Bean> pay2(@Field("pay_type") String pay_type, @Field("business_id") String business_id,
                                    @Field("coupons_log_id") String coupons_log_id,
                                    @Field("use_score") String use_score,
                                    @Field("pay_id") String pay_id);

    /**
     * Sends the same two fields as newpay but parses the reply into Pay2Bean instead of PayBean.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<Pay2Bean> newpay2(@Field("order_sn") String order_sn, @Field("pay_port") String pay_port);

    /**
     * Builds the same request as newpay2. This two-String pay2 and the five-String pay2 above
     * share a name and are resolved by argument count.
     */
    @FormUrlEncoded
    @POST("pay")
    Call<Pay2Bean> pay2(@Field("order_sn") String order_sn, @Field("pay_port") String pay_port);

    /**
     * Requests the whole-recharge configuration for one business with the full timestamp, sign and
     * key.
     */
    @FormUrlEncoded
    @POST("WholeRechargeConfig")
    Call<WholeRechargeConfigBean> WholeRechargeConfig(@Field("business_id") String business_id, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Unlike most calls here, this form has no timestamp field, only sign and key. page is an int,
     * so page 2 is sent as page=2.
     */
    @FormUrlEncoded
    @POST("WholeRechargeExtendList")
    Call<WholeRechargeExtendList> WholeRechargeExtendList(@Field("business_id") String business_id, @Field("page") int page, @Field("sign") String sign, @Field("key") String key);

    /**
     * Sends recharge_code with sign and key, with no timestamp or business_id, and reads the reply
     * into WholeTokenGetID.
     */
    @FormUrlEncoded
    @POST("WholeTokenGetID")
    Call<WholeTokenGetID> WholeTokenGetID(@Field("recharge_code") String recharge_code, @Field("sign") String sign, @Field("key") String key);

    /**
     * The Java name and result type are WholeRechargeToken, but the request posts to the path
     * WholeRechargeShare.
     */
    @FormUrlEncoded
    @POST("WholeRechargeShare")
    Call<WholeRechargeToken> WholeRechargeToken(@Field("business_id") String business_id, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Fetches city lists with only timestamp, sign and key; no business-specific field is sent.
     */
    @FormUrlEncoded
    @POST("CityListsGet")
    Call<CityListBean> CityListsGet(@Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * The Java parameter sort is sent under the key sort_type, and page is a String here, so page
     * 1 must be passed as "1".
     */
    @FormUrlEncoded
    @POST("WorkerRank")
    Call<WorkerRank> WorkerRank(@Field("business_id") String business_id, @Field("sort_type") String sort, @Field("page") String page, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);


    /**
     * Posts business_id with timestamp, sign and key and reads the reply into RegisterBonusSubmit.
     * RegisterBonus earlier sends the same fields to a different path and reads CheckBillShow
     * instead.
     */
    @FormUrlEncoded
    @POST("RegisterBonusSubmit")
    Call<RegisterBonusSubmit> RegisterBonusSubmit(@Field("business_id") String business_id, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Sends only timestamp, sign and key, with no business_id, and reads the reply into
     * RechargeGiveCouponsBean.
     */
    @FormUrlEncoded
    @POST("RechargeGiveCoupons")
    Call<RechargeGiveCouponsBean> RechargeGiveCoupons(@Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

    /**
     * Sends business_id plus timestamp, sign and key and parses the reply into
     * RechargeCheckServiceFee.
     */
    @FormUrlEncoded
    @POST("RechargeCheckServiceFee")
    Call<RechargeCheckServiceFee> RechargeCheckServiceFee(@Field("business_id") String business_id, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("key") String key);

}
