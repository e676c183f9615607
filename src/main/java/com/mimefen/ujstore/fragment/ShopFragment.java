/*
 * Drives the merchant shop screen: it binds the layout, sends each click to another screen, and on
 * every resume sends seven signed requests through two presenters whose callbacks update views and
 * a shared preferences file. The lifecycle order matters: onCreateView reads the stored business
 * id and binds the views, onStart fills name, phone and avatar from the cached preferences, and
 * onResume sends the requests. The "business_info" preferences are shared state. GetBusinessInfos
 * writes the account fields, setviewInfo and RegisterBonus read them, and a "-9004" status in any
 * non-empty callback wipes them and opens the login screen. Several branches compare the current
 * time with fixed cutoff dates to choose between two screens or two marquee texts, and the static
 * Constant.type, set by the frame check, decides where banner clicks lead.
 */
package com.mimefen.ujstore.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.AccountActivity;
import com.mimefen.ujstore.activity.AfterOrderListActivity;
import com.mimefen.ujstore.activity.CouponActivity;
import com.mimefen.ujstore.activity.FeedbackActivity;
import com.mimefen.ujstore.activity.FinancialStatementsActivity;
import com.mimefen.ujstore.activity.IntegralActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MyBillActivity;
import com.mimefen.ujstore.activity.NewNotifyActivity;
import com.mimefen.ujstore.activity.NewRedEnvelopeActivity;
import com.mimefen.ujstore.activity.PayableActivity;
import com.mimefen.ujstore.activity.QianbaoActivity;
import com.mimefen.ujstore.activity.SettingActivity;
import com.mimefen.ujstore.activity.SigningActivity;
import com.mimefen.ujstore.activity.TopUpActivity;
import com.mimefen.ujstore.activity.UBiActivity;
import com.mimefen.ujstore.activity.UserInfoActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.activity.WenjuanActivity;
import com.mimefen.ujstore.activity.WorkerActivity;
import com.mimefen.ujstore.activity.year.YearActivity;
import com.mimefen.ujstore.bean.BusinessBean;
import com.mimefen.ujstore.bean.BusinessOrderMsgBean;
import com.mimefen.ujstore.bean.CheckBillShow;
import com.mimefen.ujstore.bean.CheckIsFrame;
import com.mimefen.ujstore.bean.NoticeListBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.listener.OnMainServiceClickListener;
import com.mimefen.ujstore.presenter.BussinessPresenter;
import com.mimefen.ujstore.presenter.NoticeListPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GlideImageLoader2;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.NetworkUtil;
import com.mimefen.ujstore.util.Tools;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的店铺
 */
public class ShopFragment extends Fragment implements View.OnClickListener, BussinessPresenter.BussinessListener,NoticeListPresenter.NoticeListListener{

    /**
     * These public row fields are the click targets. The tv_order, tv_payable and tv_service_money
     * fields declared below them show the three figures that GetBusinessInfos returns.
     */
    public LinearLayout ll_service_money;
    public LinearLayout ll_payable;
    public LinearLayout ll_order;
    private TextView tv_name;
    private TextView tv_phone;
    private CircleImageView img_circleview_head;
    public LinearLayout ll_collect;
    private ImageView right_img,left_img;
    public LinearLayout ll_set;
    public LinearLayout ll_jifen;
    public LinearLayout ll_feedback;
    public LinearLayout ll_my_order;
    public LinearLayout ll_financial;
    public LinearLayout ll_zhanghu;
    public RelativeLayout rl_ubi;
    public LinearLayout ll_jiage;
    public LinearLayout ll_setting;
    /**
     * The field has the same name as its type, so every BussinessPresenter.X(...) call below goes
     * to this instance, not to a static method. A new instance is built on every initPresenter
     * call.
     */
    private BussinessPresenter BussinessPresenter;
    /**
     * Read from preferences in onCreateView. It stays -1 when nothing is stored, and then "-1" is
     * sent in the requests that take an id. The success callback saves the server id to
     * preferences through a local variable of the same name, so this field keeps its old value
     * until the view is created again.
     */
    private int business_id = -1;
    private SharedPreferences businessSp;
    private Banner banner;
    /**
     * A raw list of Drawables fed to the banner. CheckIsFrame clears and refills it on every
     * response, and its size decides what a banner click opens.
     */
    private List images = new ArrayList();
    private LinearLayout ll_signing,ll_daohang;
    private ImageView iv_qiandao,iv_wenjuan,iv_feiji;
    private RelativeLayout ll_after;
    private TextView tv_more,tv_banner;
    private NoticeListPresenter NoticeListPresenter;
    /**
     * list holds the notice items and info holds their titles at the same indices, so a marquee
     * position can index list directly.
     */
    private List<BusinessOrderMsgBean.DataBean> list = new ArrayList<>();
    private List<String> info = new ArrayList<>();
    private MarqueeView marqueeView;
    private TextView tv_order,tv_payable,tv_service_money;
    private ImageView iv_close;
    /**
     * Optional. While it is null, the order and payable rows do nothing when clicked.
     */
    private OnMainServiceClickListener onMainServiceClickListener;

    public void setOnMainServiceClickListener(OnMainServiceClickListener listener) {
        this.onMainServiceClickListener = listener;
    }

    /**
     * Loads the preferences and the stored id before the view exists, because the requests sent
     * later in onResume read business_id. The network check runs before the views are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        businessSp = getActivity().getSharedPreferences("business_info", getActivity().MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        //检测网络是否可以
        NetworkUtil.checkNetworkState(getActivity());
        initView(view);
        return view;
    }

    /**
     * Runs from onResume, so each return to this screen builds new presenters, registers this
     * fragment as the listener for both, and sends all seven requests again. Their results come
     * back through the callback methods further down, in whatever order the presenters deliver
     * them.
     */
    private void initPresenter() {
        BussinessPresenter = new BussinessPresenter();
        BussinessPresenter.setBussinessListener(this);
        NoticeListPresenter=new NoticeListPresenter();
        NoticeListPresenter.setNoticeListListener(this);
        GetBusinessInfos();
        CheckIsSurvey();
        QiniuConfig();
        CheckIsFrame();
        CheckBillShow();
        RegisterBonus();
        BusinessSignList();
    }

    /**
     * Every request helper follows the same pattern. It takes the current epoch milliseconds as a
     * string, puts the same parameters it sends into a TreeMap, which keeps the keys sorted, signs
     * that map with Tools.getSign, and passes the parameters, timestamp, sign and key string to
     * the presenter. The sign is computed only from the map, so any parameter added to the call
     * must also be put into the map.
     */
    private void BusinessSignList() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("type", "1");
        treeMap.put("page", "1");
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // Type and page are both fixed at "1", so only the first page of type 1 is requested.
        NoticeListPresenter.BusinessSignList("1", "1", str, sign, "YOUR_API_KEY");
    }

    private void CheckBillShow() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // Only the timestamp is signed here, because this request carries no other parameters.
        BussinessPresenter.CheckBillShow( str, sign, "YOUR_API_KEY");
    }

    private void GetBusinessInfos() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // If no id was stored, "-1" goes into both the signed map and the call.
        BussinessPresenter.GetBusinessInfos(business_id + "", str, sign, "YOUR_API_KEY");
    }

    private void RegisterBonus() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id+"");
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // Its answer decides in RegisterBonus whether the red envelope screen opens.
        BussinessPresenter.RegisterBonus(business_id+"", str, sign, "YOUR_API_KEY");
    }

    private void QiniuConfig() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // On success, the callback stores the returned data in the static Constant.QINIUYUN.
        BussinessPresenter.QiniuConfig( str, sign, "YOUR_API_KEY");
    }

    private void CheckIsSurvey() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // The answer only shows or hides the survey icon.
        BussinessPresenter.CheckIsSurvey( business_id + "",str, sign, "YOUR_API_KEY");
    }

    private void CheckIsFrame() {
        String str = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("timestamp", str);
        String sign = Tools.getSign(treeMap);
        // The answer sets Constant.type and rebuilds the banner images.
        BussinessPresenter.CheckIsFrame( str, sign, "YOUR_API_KEY");

    }


    /**
     * Runs before onResume, so the header first shows the cached values. Values refreshed by
     * GetBusinessInfos appear only on the next onStart, because the callback writes preferences
     * but not these three views.
     */
    @Override
    public void onStart() {
        super.onStart();
        setviewInfo();
    }

    /**
     * Requests go out on every resume, not just once, so the server data and the red envelope
     * check are refreshed each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initPresenter();
    }

    /**
     * Binds every view and click listener. It must run before any presenter callback, because
     * those callbacks write to the fields set here.
     */
    private void initView(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        // Click routing depends on how many images CheckIsFrame put into the banner.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A single image always opens WorkerActivity, whatever the position.
                if(images.size()==1){
                    Intent intent = new Intent(getActivity(), WorkerActivity.class);
                    startActivity(intent);
                }else{
                    // In this file only type "4" adds two images. Then position 0 opens
                    // QianbaoActivity and position 1 opens WorkerActivity. Type "3" opens
                    // TopUpActivity at position 0, and any other type does nothing at position 0.
                    switch (position){
                        case 0:
                            if(Constant.type.equals("3")){
                                Intent intent = new Intent(getActivity(), TopUpActivity.class);
                                startActivity(intent);
                            }else if(Constant.type.equals("4")){
                                Intent intent = new Intent(getActivity(), QianbaoActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), WorkerActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        // Compares now with a fixed cutoff. Before it, a click opens IntegralActivity. From the
        // cutoff on, it opens WebActivity with flag "qianyue" and the URL of the clicked notice.
        // If parsing failed, time stays 0 and the WebActivity branch is taken.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long time = 0;
                try {
                    time = sdf.parse("2020-01-01").getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = new Date().getTime();
                if(time>l){
                    Intent intent = new Intent(getActivity(), IntegralActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("flag", "qianyue");
                    // After the cutoff, status "1" fills info with one title per list entry in the
                    // same order, so position picks the matching notice.
                    intent.putExtra("id", list.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        tv_banner = (TextView) view.findViewById(R.id.tv_banner);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // The signing strip is hidden by iv_close and shown again by BusinessSignList.
        ll_signing = (LinearLayout) view.findViewById(R.id.ll_signing);
        ll_daohang = (LinearLayout) view.findViewById(R.id.ll_daohang);
        // The nav bar background is set from code, which overrides the background set in the
        // layout.
        ll_daohang.setBackground(getResources().getDrawable(R.mipmap.daohang2));
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        ll_after = (RelativeLayout) view.findViewById(R.id.ll_after);
        ll_after.setOnClickListener(this);
        iv_feiji = (ImageView) view.findViewById(R.id.iv_feiji);
        iv_feiji.setOnClickListener(this);
        iv_qiandao = (ImageView) view.findViewById(R.id.iv_qiandao);
        iv_qiandao.setOnClickListener(this);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        // The sign-in icon is hidden once the current time is past a fixed date. This is checked
        // only when the view is created.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            time = sdf.parse("2018-10-10").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = new Date().getTime();
        if(l>time){
            iv_qiandao.setVisibility(View.GONE);
        }
        iv_wenjuan = (ImageView) view.findViewById(R.id.iv_wenjuan);
        // The survey icon starts its translate animation right away. CheckIsSurvey stops it when
        // it hides the icon. The cast assumes R.anim.translate inflates to a TranslateAnimation.
        TranslateAnimation loadAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        iv_wenjuan.startAnimation(loadAnimation);
        iv_wenjuan.setOnClickListener(this);
        ll_jiage = (LinearLayout) view.findViewById(R.id.ll_jiage);
        ll_jiage.setOnClickListener(this);
        rl_ubi = (RelativeLayout) view.findViewById(R.id.rl_ubi);
        rl_ubi.setOnClickListener(this);
        ll_zhanghu = (LinearLayout) view.findViewById(R.id.ll_zhanghu);
        ll_zhanghu.setOnClickListener(this);
        ll_financial = (LinearLayout) view.findViewById(R.id.ll_financial);
        ll_financial.setOnClickListener(this);
        ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
        ll_my_order.setOnClickListener(this);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        ll_jifen = (LinearLayout) view.findViewById(R.id.ll_jifen);
        ll_jifen.setOnClickListener(this);
        ll_set = (LinearLayout) view.findViewById(R.id.ll_set);
        ll_set.setOnClickListener(this);
        ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        left_img = (ImageView) view.findViewById(R.id.left_img);
        left_img.setBackground(getResources().getDrawable(R.mipmap.icon_management_service));
        // The left header icon opens the phone dialer, handled in onClick.
        left_img.setOnClickListener(this);
        //消息
        right_img = (ImageView) view.findViewById(R.id.right_img);
        // Made visible here because the shared header layout may hide it. It opens the
        // notification list.
        right_img.setVisibility(View.VISIBLE);
        right_img.setBackground(getResources().getDrawable(R.mipmap.have));
        right_img.setOnClickListener(this);
        img_circleview_head = (CircleImageView) view.findViewById(R.id.img_circleview_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
        ll_payable = (LinearLayout) view.findViewById(R.id.ll_payable);
        ll_payable.setOnClickListener(this);
        ll_service_money = (LinearLayout) view.findViewById(R.id.ll_service_money);
        ll_service_money.setOnClickListener(this);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        tv_payable = (TextView) view.findViewById(R.id.tv_payable);
        tv_service_money = (TextView) view.findViewById(R.id.tv_service_money);
    }

    /**
     * Reads the cached account values. An empty avatar leaves the layout's default image in place,
     * and a missing name or phone shows as an empty string.
     */
    private void setviewInfo() {
        String business_avatar = businessSp.getString("business_avatar", "");
        if (!Tools.isEmpty(business_avatar)) {
            Glide.with(this).load(business_avatar).into(img_circleview_head);
        }
        tv_name.setText(businessSp.getString("business_name", ""));
        tv_phone.setText(businessSp.getString("business_phone", ""));

    }


    @Override
    public void onClick(View v) {
        // Each case either changes a view, calls the host listener, or starts another screen. Ids
        // not listed are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                // Hides only the signing strip. A later BusinessSignList response can show it
                // again.
                ll_signing.setVisibility(View.GONE);
                break;
            case R.id.ll_order:
                // The order and payable rows do not open a screen here. They tell the host, which
                // decides what happens.
                if (onMainServiceClickListener != null) {
                    onMainServiceClickListener.onServiceClick();
                }
                break;
            case R.id.ll_payable:
                if (onMainServiceClickListener != null) {
                    onMainServiceClickListener.onServiceClickPay();
                }
                break;
            case R.id.ll_service_money:
                Intent intent1 = new Intent(getActivity(), PayableActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_setting:
                //编辑个人信息
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_after:
                intent = new Intent(getActivity(), AfterOrderListActivity.class);
                intent.putExtra("orderId", "");
                startActivity(intent);
                break;
            case R.id.iv_feiji:
                intent = new Intent(getActivity(), YearActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_wenjuan:
                //启动问卷调查
                intent = new Intent(getActivity(), WenjuanActivity.class);
                startActivity(intent);
                break;
            // Uses the same cutoff as the marquee click. Before it, this opens IntegralActivity.
            // On or after it, this opens SigningActivity. If parsing fails, time stays 0 and
            // SigningActivity opens.
            case R.id.tv_more:
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long time = 0;
                try {
                    time = sdf.parse("2020-01-01").getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = new Date().getTime();
                if(time>l){
                    intent = new Intent(getActivity(), IntegralActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), SigningActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_zhanghu:
                //查询账户
                Intent intent2 = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_ubi:
                Intent intent5 = new Intent(getActivity(), UBiActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_jiage:
                //价格计算
                Intent intent6 = new Intent(getActivity(), WebActivity.class);
                // WebActivity picks its page from the "flag" extra. Here that is "jiage", while
                // the marquee passes "qianyue" together with a URL.
                intent6.putExtra("flag", "jiage");
                startActivity(intent6);
                break;
            case R.id.left_img:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent7 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:000-00000000");
                intent7.setData(data);
                startActivity(intent7);
                break;

            case R.id.right_img:
                //消息
                Intent intent10 = new Intent(getActivity(), NewNotifyActivity.class);
                startActivity(intent10);
                break;
            case R.id.ll_set:
                Intent intent3 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_my_order:
                //我的订单
                Intent intent4 = new Intent(getActivity(), MyBillActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_financial:
                //财务明细
                Intent intent8 = new Intent(getActivity(), FinancialStatementsActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_feedback:
                //投诉举报
                Intent intent9 = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent9);
                break;
            case R.id.ll_jifen:
                //积分
                Intent intent11 = new Intent(getActivity(), IntegralActivity.class);
                startActivity(intent11);
                break;
            case R.id.ll_collect:
                //我的优惠券
                Intent intent12 = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent12);
                break;
        }
    }

    @Override
    public void GetBusinessInfos(BusinessBean bean) {
        switch (bean.getStatus()) {
            case "1":
                // The parseInt and parseFloat calls run before anything is saved. A value that is
                // not a number throws here, which leaves the preferences and counters unchanged.
                // This local hides the field of the same name.
                int business_id = Integer.parseInt(bean.getData().getInfos().getId());
                int pid = Integer.parseInt(bean.getData().getInfos().getPid());
                int vip = Integer.parseInt(bean.getData().getVip());
                int had_recharge = Integer.parseInt(bean.getData().getHad_recharge());
                // panduan is the sum of the two balances. For example, "10.5" and "2" give 12.5f.
                // A null or non-numeric string throws.
                float panduan = Float.parseFloat(bean.getData().getInfos().getExtend_balance()) + Float.parseFloat(bean.getData().getInfos().getGive_balance());
                // commit() writes synchronously, so setviewInfo and other screens reading
                // business_info see the new values at once. Avatar, name and phone saved here
                // reach the header on the next onStart.
                businessSp.edit()
                        .putInt("business_id", business_id)
                        .putString("business_name", bean.getData().getInfos().getBusiness_name())
                        .putString("Idcardpositive", bean.getData().getInfos().getIdcardpositive())
                        .putString("tg_qrcode", bean.getData().getInfos().getTg_qrcode())
                        .putString("balance", bean.getData().getInfos().getBalance())
                        .putString("paypwd", bean.getData().getInfos().getPaypwd())
                        .putString("is_set_paypwd", bean.getData().getInfos().getIs_set_paypwd())
                        .putString("authentication_status", bean.getData().getAuthentication_status())
                        .putInt("pid", pid)
                        .putInt("vip", vip)
                        .putInt("had_recharge", had_recharge)
                        .putFloat("panduan", panduan)
                        .putString("base_fee", bean.getData().getBase_fee())
                        .putString("level_id", bean.getData().getInfos().getLevel_id())
                        .putString("Idcardreverse", bean.getData().getInfos().getIdcardreverse())
                        .putString("Business_licence", bean.getData().getInfos().getBusiness_licence())
                        .putString("business_avatar", bean.getData().getInfos().getBusiness_avatar())
                        .putString("business_user", bean.getData().getInfos().getUser_name())
                        .putString("business_phone", bean.getData().getInfos().getUser_phone())
                        .putString("business_address", bean.getData().getInfos().getAddress())
                        .commit();
                // The three counters are set as strings taken from the response.
                tv_order.setText(bean.getData().getOrder_num());
                tv_payable.setText(bean.getData().getGet_money());
                tv_service_money.setText(bean.getData().getPay_money());
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                // For these statuses only the server message appears, and the stored data is left
                // unchanged.
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // Clears every key in business_info, finishes the activities tracked by
                // MyApplication, opens LoginActivity and shows the message. The same steps appear
                // in every non-empty callback.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void CheckIsSurvey(BusinessBean bean) {
        switch (bean.getStatus()) {
            case "1":
                iv_wenjuan.setVisibility(View.VISIBLE);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                iv_wenjuan.clearAnimation();
                iv_wenjuan.setVisibility(View.GONE);
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void QiniuConfig(PublicBean2 bean) {
        switch (bean.getStatus()) {
            case "1":
                // Constant.QINIUYUN is static and shared with other code. It is set only on
                // success, so a failure keeps whatever value it held before.
                Constant.QINIUYUN = bean.getData();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":

                // These statuses are matched but do nothing.
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void CheckIsFrame(CheckIsFrame bean) {
        // Cleared before the switch, so each response starts from an empty list. After "-9004" the
        // banner gets no images.
        images.clear();
        switch (bean.getStatus()) {
            case "1":
                String time = businessSp.getString("time", "");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long ftime = 0;
                try {
                    ftime = sdf.parse(time).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = new Date().getTime();
                // Stored statically, because banner clicks read it later to choose a screen.
                Constant.type = bean.getData().getType();
                // Image counts by type: "3" gives one, "4" gives two, and any other value gives
                // one. A null type would throw on equals.
                if(Constant.type.equals("3")){
                    banner.setVisibility(View.VISIBLE);
                    images.add(getActivity().getResources().getDrawable(R.mipmap.shgrpm_banner));
                }else if(Constant.type.equals("4")){
                    banner.setVisibility(View.VISIBLE);
                    images.add(getActivity().getResources().getDrawable(R.mipmap.shaungdan_banner));
                    images.add(getActivity().getResources().getDrawable(R.mipmap.shgrpm_banner));
                }else{
                    banner.setVisibility(View.VISIBLE);
                    images.add(getActivity().getResources().getDrawable(R.mipmap.shgrpm_banner));
                }
                break;
            // default is written before "-9004", but a switch matches by value, so "-9004" still
            // reaches its own case. Other statuses hide the banner and its label yet still load
            // one image.
            default:
                tv_banner.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
                images.add(getActivity().getResources().getDrawable(R.mipmap.shgrpm_banner));
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, restarting the banner with the current list, which may be
        // empty.
        banner.setImages(images).setImageLoader(new GlideImageLoader2()).start();
    }

    @Override
    public void CheckBillShow(CheckBillShow bean) {
        switch (bean.getStatus()) {
            case "1":
                if(bean.getData().getIs_show().equals("1")){
                    iv_feiji.setVisibility(View.VISIBLE);
                }else{
                    iv_feiji.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void RegisterBonus(CheckBillShow bean) {
        switch (bean.getStatus()) {
            case "1":
                if(bean.getData().getIs_show().equals("1")){
                    String time = businessSp.getString("time", "");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long ftime = 0;
                    try {
                        ftime = sdf.parse(time).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long l = new Date().getTime();
                    // show the red envelope at most once a day
                    if(l>(ftime+24*60*60*1000L)){
                        Intent intent = new Intent(getActivity(), NewRedEnvelopeActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Required by the listener interface but empty. This screen takes its notices from
     * BusinessSignList.
     */
    @Override
    public void NoticeList(NoticeListBean bean) {

    }

    @Override
    public void BusinessSignList(BusinessOrderMsgBean bean) {
        switch (bean.getStatus()) {
            case "1":
                ll_signing.setVisibility(View.VISIBLE);
                // list and info are cleared and refilled together, so their indices keep matching
                // for the marquee click.
                list.clear();
                info.clear();
                list.addAll(bean.getData());
                for(int i=0;i<list.size();i++){
                    info.add(list.get(i).getTitle());
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long time = 0;
                try {
                    time = sdf.parse("2020-01-01").getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = new Date().getTime();
                // Before the cutoff, the fixed three-line text replaces the titles, while list
                // keeps the notices.
                if(time>l){
                    info.clear();
                    info.add("尊敬的示例商户, 您在2019年的积分将");
                    info.add("于2019-12-31过期。系统将在2020-1-1");
                    info.add("00:00:00自动将积分清零，请您尽快使用");
                    marqueeView.startWithList(info);
                }else{
                    marqueeView.startWithList(info);
                }
                break;
            default:
                // Reached for every status except "1" and "-9004", so a failed request still shows
                // the strip until the cutoff.
                ll_signing.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                long time1 = 0;
                try {
                    time1 = sdf1.parse("2020-01-01").getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l1 = new Date().getTime();
                if(time1>l1){
                    info.clear();
                    info.add("尊敬的示例商户, 您在2019年的积分将");
                    info.add("于2019-12-31过期。系统将在2020-1-1");
                    info.add("00:00:00自动将积分清零，请您尽快使用");
                    marqueeView.startWithList(info);
                }else{
                    // After the cutoff, info is not cleared here. The marquee keeps whatever it
                    // last showed, but the strip is hidden.
                    ll_signing.setVisibility(View.GONE);
                }
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void BusinessOrderMsg(BusinessOrderMsgBean bean) {

    }
}
