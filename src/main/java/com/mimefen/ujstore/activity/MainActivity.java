/*
 * Hosts a four-page, non-swipeable ViewPager whose pages are chosen from bottom tab layouts,
 * keeping four radio buttons and four labels in step with the current page. On creation it reads a
 * stored business id, builds the views and fragments, opens on the shop page, starts a chained
 * newbie guide, reads the installed version code and asks for update info. Each resume reads the
 * clipboard, and a recharge code found there is signed and sent to the token presenter. The
 * presenter's callback clears the clipboard and may open a top-up screen. Other screens steer the
 * tabs through the "flag" extra in onNewIntent and through the static pay-service listener.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.MainFragmentPagerAdapter;
import com.mimefen.ujstore.bean.CheckUpdateBean;
import com.mimefen.ujstore.bean.WholeTokenGetID;
import com.mimefen.ujstore.fragment.LifeFragmentTemp;
import com.mimefen.ujstore.fragment.OrderListFragment;
import com.mimefen.ujstore.fragment.ShopFragment;
import com.mimefen.ujstore.fragment.YaoqingFragment;
import com.mimefen.ujstore.listener.OnMainServiceClickListener;
import com.mimefen.ujstore.listener.OnPayServiceClickListener;
import com.mimefen.ujstore.presenter.CkeckingUpdate;
import com.mimefen.ujstore.presenter.WholeTokenGetIDPresenter;
import com.mimefen.ujstore.util.ClipboardHelper;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.util.UpdateManager;
import com.mimefen.ujstore.view.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, OnMainServiceClickListener, CkeckingUpdate.CheckingUpdateCallBack, WholeTokenGetIDPresenter.WholeTokenGetIDListener {
    private RadioGroup rg_radio_group_main;
    private RadioButton radio_first;
    private RadioButton radio_two;
    private RadioButton radio_three;
    private RadioButton radio_four;
    private TextView tv_first;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press always
     * shows the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    /**
     * Index i of this array matches page i of the pager, built in initFragmnet: 0 order list, 1
     * Yaoqing, 2 life, 3 shop.
     */
    private RadioButton[] buttonArray;
    private MainFragmentPagerAdapter mainFragmentPagerAdapter;
    private NoScrollViewPager vip_main_activity;
    /**
     * Page shown at start-up; 3 is the shop page, and -1 would skip setCurrentItem and leave the
     * pager on page 0.
     */
    private int viewPagerPage = 3;
    /**
     * U匠宝贝按钮
     */
    private LinearLayout layout_main_first;
    private LinearLayout layout_main_two;
    private LinearLayout layout_main_three;
    private LinearLayout layout_main_four;
    private LinearLayout layout_main_five;//发单
    /**
     * 付款服务监听
     */
    public static OnPayServiceClickListener OnPayServiceClickListener;
    /**
     * Last "flag" extra seen by onNewIntent; it becomes null when the extra is absent, which the
     * constant-first equals checks tolerate.
     */
    private String flag = "";
    /**
     * Inside this class, an expression like ShopFragment.ll_order resolves to this field rather
     * than the type, because a variable name takes precedence over a type name.
     */
    private ShopFragment ShopFragment;
    /**
     * 版本号
     */
    private int versionCode;

    private LinearLayout ll_bottom;
    /**
     * Business id stored in the "business_info" preferences, or -1 when none is stored. It is
     * compared with the pid returned for a recharge code.
     */
    private int business_id = -1;

    private SharedPreferences businessSp;
    private WholeTokenGetIDPresenter wholeTokenGetIDPresenter;

    public static void setOnPayServiceClickListener(com.mimefen.ujstore.listener.OnPayServiceClickListener onPayServiceClickListener) {
        OnPayServiceClickListener = onPayServiceClickListener;
    }

    /**
     * The activity itself, kept so the clipboard Runnable can reach a Context where this would
     * mean the Runnable.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application so a double back press can finish all registered
        // activities through finishActivities.
        MyApplication.getInstance().addActivities(this);
        wholeTokenGetIDPresenter = new WholeTokenGetIDPresenter();
        wholeTokenGetIDPresenter.setWholeTokenGetIDListener(this);
        businessSp = getSharedPreferences("business_info",Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id",-1);
        context = this;
        // Must come before initview, which looks up every view by id in this layout.
        setContentView(R.layout.activity_main);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        initview();

    }

    /**
     * 展示新手引导的动画等基本东西
     */
    private void showGuide() {
        // Fade-in and fade-out of 600 ms each; fillAfter keeps the final alpha after the animation
        // ends.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // First guide stage: one page highlighting the bottom tab bar, which can be closed only
        // through the bt_next button in its layout, since everywhere-cancel is off.
        NewbieGuide.with(this)
                .setLabel("listener")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                        // Chains the second guide stage so it starts only after the first is
                        // removed, giving the user one sequence of pages.
                        ShowDialogGuild();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(ll_bottom)
                                .setLayoutRes(R.layout.view_guide, R.id.bt_next)
                                .setEverywhereCancelable(false)
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                ).show();
    }

    /**
     * Second guide stage with four pages: the order button, the shop fragment's order and
     * service-money views, and a last page with no highlight. It reads the shop fragment's views,
     * so they must exist by the time the first stage closes.
     */
    private void ShowDialogGuild() {

        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
        NewbieGuide.with(this)
                .setLabel("page")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(layout_main_five)
                                .setLayoutRes(R.layout.view_guide2, R.id.bt_next)
                                .setEverywhereCancelable(false)
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(ShopFragment.ll_order)
                                .setLayoutRes(R.layout.view_guide3, R.id.bt_next)
                                .setEverywhereCancelable(false)
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(ShopFragment.ll_service_money)
                                .setLayoutRes(R.layout.view_guide4, R.id.bt_next)
                                .setEverywhereCancelable(false)
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.view_guide5, R.id.bt_next)
                                .setEverywhereCancelable(false)
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                ).show();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "payable" and "list" both switch to page 0 but call different listener methods; "main"
        // switches to the shop page; any other value, or no extra, changes nothing.
        flag = intent.getStringExtra("flag");
        if ("payable".equals(flag)) {
            setRgRadioGroupType(radio_first);//切换到服务界面
            tv_four.setTextColor(getResources().getColor(R.color.usertext));
            tv_two.setTextColor(getResources().getColor(R.color.usertext));
            tv_three.setTextColor(getResources().getColor(R.color.usertext));
            tv_first.setTextColor(getResources().getColor(R.color.black));

            if (OnPayServiceClickListener != null) {
                OnPayServiceClickListener.onPayableClick();
            }
        } else if ("main".equals(flag)) {
            setRgRadioGroupType(radio_four);//切换到商店界面
            tv_first.setTextColor(getResources().getColor(R.color.usertext));
            tv_two.setTextColor(getResources().getColor(R.color.usertext));
            tv_three.setTextColor(getResources().getColor(R.color.usertext));
            tv_four.setTextColor(getResources().getColor(R.color.black));
        } else if ("list".equals(flag)) {
            setRgRadioGroupType(radio_first);//切换到服务界面
            tv_four.setTextColor(getResources().getColor(R.color.usertext));
            tv_two.setTextColor(getResources().getColor(R.color.usertext));
            tv_three.setTextColor(getResources().getColor(R.color.usertext));
            tv_first.setTextColor(getResources().getColor(R.color.black));
            if (OnPayServiceClickListener != null) {
                OnPayServiceClickListener.onServiceClick2();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the page of whichever button is still checked and recolours the labels. For
        // index 3 (shop) only the page is set again and the labels keep their colours, since no
        // case handles it.
        for (int i = 0; i < buttonArray.length; i++) {
            if (buttonArray[i].isChecked()) {
                setRgRadioGroupType(buttonArray[i]);
                switch (i) {
                    case 0:
                        tv_first.setTextColor(getResources().getColor(R.color.black));
                        tv_two.setTextColor(getResources().getColor(R.color.usertext));
                        tv_three.setTextColor(getResources().getColor(R.color.usertext));
                        tv_four.setTextColor(getResources().getColor(R.color.usertext));
                        if (OnPayServiceClickListener != null) {
                            OnPayServiceClickListener.onServiceClick2();
                        }
                        break;
                    case 1:
                        tv_two.setTextColor(getResources().getColor(R.color.black));
                        tv_first.setTextColor(getResources().getColor(R.color.usertext));
                        tv_three.setTextColor(getResources().getColor(R.color.usertext));
                        tv_four.setTextColor(getResources().getColor(R.color.usertext));
                        break;
                    case 2:
                        tv_three.setTextColor(getResources().getColor(R.color.black));
                        tv_first.setTextColor(getResources().getColor(R.color.usertext));
                        tv_two.setTextColor(getResources().getColor(R.color.usertext));
                        tv_four.setTextColor(getResources().getColor(R.color.usertext));
                        break;
                }

            }
        }
    }

    public void checkUpdate() {
        // The server's answer arrives in getUpdateInfo through the callback registered here.
        CkeckingUpdate ckeckingUpdate = new CkeckingUpdate();
        ckeckingUpdate.setCallBack(this);
        String timestamp = System.currentTimeMillis() + "";
        // The TreeMap keeps its keys sorted; here it holds only the timestamp that is signed
        // together with the request.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        String type = "YOUR_APP_KEY";
        ckeckingUpdate.checkUpdate(timestamp, sign, type);
    }

    private void initview() {
        layout_main_five = (LinearLayout) findViewById(R.id.layout_main_five);
        // These layouts send clicks to this activity's onClick, which picks the tab by view id.
        layout_main_five.setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        vip_main_activity = (NoScrollViewPager) findViewById(R.id.vip_main_activity);
        vip_main_activity.setNoScroll(true); // 设置是否可滑动
        rg_radio_group_main = (RadioGroup) findViewById(R.id.rg_radio_group_main);
        radio_first = (RadioButton) findViewById(R.id.radio_first);
        radio_two = (RadioButton) findViewById(R.id.radio_two);
        radio_three = (RadioButton) findViewById(R.id.radio_three);
        radio_four = (RadioButton) findViewById(R.id.radio_four);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        layout_main_first = (LinearLayout) findViewById(R.id.layout_main_first);
        layout_main_first.setOnClickListener(this);
        layout_main_two = (LinearLayout) findViewById(R.id.layout_main_two);
        layout_main_two.setOnClickListener(this);
        layout_main_three = (LinearLayout) findViewById(R.id.layout_main_three);
        layout_main_three.setOnClickListener(this);
        layout_main_four = (LinearLayout) findViewById(R.id.layout_main_four);
        layout_main_four.setOnClickListener(this);
        // Must run before initFragmnet: setCurrentItem there fires onPageSelected, which walks
        // buttonArray through onPageChange.
        initRadioArray();
        initFragmnet();

        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionCode = packageInfo.versionCode;
        // Runs after versionCode is set, because getUpdateInfo compares the server's number with
        // it.
        checkUpdate();
    }

    public void initRadioArray() {
        // Slot order must match the fragment list order in initFragmnet, or tabs and pages drift
        // apart.
        buttonArray = new RadioButton[4];
        buttonArray[0] = radio_first;
        buttonArray[1] = radio_two;
        buttonArray[2] = radio_three;
        buttonArray[3] = radio_four;
        //将fragent_四显示出来
        buttonArray[3].setChecked(true);


    }

    private void initFragmnet() {
        ShopFragment = new ShopFragment();
        // Lets the shop fragment call back into onServiceClick and onServiceClickPay to jump to
        // the order-list page.
        ShopFragment.setOnMainServiceClickListener(this);
        OrderListFragment orderListFragment = new OrderListFragment();
        LifeFragmentTemp lifeFragment = new LifeFragmentTemp();
        YaoqingFragment yaoqingFragment = new YaoqingFragment();
        // Insertion order fixes the page indexes: order list 0, Yaoqing 1, life 2, shop 3.
        List<Fragment> list = new ArrayList<>();
        list.add(orderListFragment);
        list.add(yaoqingFragment);
        list.add(lifeFragment);
        list.add(ShopFragment);
        mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), list);
        vip_main_activity.setAdapter(mainFragmentPagerAdapter);
        // Added before setCurrentItem so the jump to the start page also runs onPageSelected and
        // syncs the buttons.
        vip_main_activity.addOnPageChangeListener(this);

        if (viewPagerPage != -1) {
            vip_main_activity.setCurrentItem(viewPagerPage);
        }

        // Started only after the pager and fragments exist, since the guide highlights the bottom
        // bar.
        showGuide();
    }

    /**
     * 根据当前页设置radio按钮选中状态
     */
    public void onPageChange(int currenIt) {
        // Checks exactly one button and clears the rest. For example, page 2 gives unchecked,
        // unchecked, checked, unchecked. An index outside 0 to 3 unchecks all four.
        for (int i = 0; i < buttonArray.length; i++) {
            if (i == currenIt) {
                buttonArray[i].setChecked(true);
            } else {
                buttonArray[i].setChecked(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a code left in the clipboard is checked again
        // until the callback clears it.
        getPasteString();
    }

    public void setRgRadioGroupType(RadioButton clickedView) {
        for (int i = 0; i < buttonArray.length; i++) {
            // Matches by reference, so a button not in the array unchecks all four and leaves the
            // page as it was.
            if (buttonArray[i] == clickedView) {
                buttonArray[i].setChecked(true);
                // setCurrentItem fires onPageSelected, which re-checks the same button through
                // onPageChange.
                vip_main_activity.setCurrentItem(i);


            } else {
                buttonArray[i].setChecked(false);
            }
        }
    }
    private void getPasteString() {
        try {
                  // Called from onResume on the UI thread, where runOnUiThread runs the Runnable
                  // at once rather than queueing it.
                  runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String data = ClipboardHelper.getInstance(context).getClipText();
                    if (data.contains("U匠安运一体化充值活动开始啦")) {
                        // The code is the text between the first and second "¥". For example,
                        // "phrase¥AB12¥more" gives s[1] = "AB12". A text ending in one "¥" gives
                        // length 1, since split drops trailing empty strings, so nothing is sent.
                        String[] s = data.split("¥");
                        if(s!=null&&s.length>1){
                                WholeTokenGetID(s[1]);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void WholeTokenGetID(String recharge_code) {
        // Signs a map holding only the recharge code; the reply comes back to the
        // WholeTokenGetID(WholeTokenGetID) overload below.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("recharge_code", recharge_code);
        String sign = Tools.getSign(map);
        String type = "YOUR_APP_KEY";
        wholeTokenGetIDPresenter.WholeTokenGetID(recharge_code,sign,type);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. A press at 10,000 ms shows the toast and stores
        // 10,000; a press at 11,500 ms differs by 1,500 and finishes all registered activities.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().finishActivities();

            }
            // Consumes every back press, so the default handling never finishes only this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons in step with pages changed in code, such as the start-up jump.
        onPageChange(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only the five bottom
        // layouts.
        super.onClick(v);
        switch (v.getId()) {
            // Tabs map to pages: first 0, two 1, three 2, four 3. Each case colours its own label
            // black and the other three with usertext.
            case R.id.layout_main_first:
                setRgRadioGroupType(radio_first);//切换到付款界面
                tv_first.setTextColor(getResources().getColor(R.color.black));
                tv_two.setTextColor(getResources().getColor(R.color.usertext));
                tv_three.setTextColor(getResources().getColor(R.color.usertext));
                tv_four.setTextColor(getResources().getColor(R.color.usertext));

                if (OnPayServiceClickListener != null) {
                    OnPayServiceClickListener.onServiceClick2();
                }
                break;
            case R.id.layout_main_two:
                setRgRadioGroupType(radio_two);//切换到物流界面
                tv_three.setTextColor(getResources().getColor(R.color.usertext));
                tv_first.setTextColor(getResources().getColor(R.color.usertext));
                tv_two.setTextColor(getResources().getColor(R.color.black));
                tv_four.setTextColor(getResources().getColor(R.color.usertext));


                break;
            case R.id.layout_main_three:
                setRgRadioGroupType(radio_three);//切换到生活界面
                tv_three.setTextColor(getResources().getColor(R.color.black));
                tv_first.setTextColor(getResources().getColor(R.color.usertext));
                tv_two.setTextColor(getResources().getColor(R.color.usertext));
                tv_four.setTextColor(getResources().getColor(R.color.usertext));

                break;
            case R.id.layout_main_four:
                setRgRadioGroupType(radio_four);//切换到商店界面
                tv_four.setTextColor(getResources().getColor(R.color.black));
                tv_first.setTextColor(getResources().getColor(R.color.usertext));
                tv_two.setTextColor(getResources().getColor(R.color.usertext));
                tv_three.setTextColor(getResources().getColor(R.color.usertext));

                break;
            case R.id.layout_main_five:
                // Opens the new-order screen with an empty list, a money value of 0.00 as a double
                // and a count of 0.
                List<Object> Data = new ArrayList<>();
                Intent details = new Intent(this, NewPlaceOrderActivity.class);
                details.putExtra("data", (Serializable) Data);
                details.putExtra("money", 0.00);
                details.putExtra("num", 0);
                startActivity(details);
                break;
        }
    }

    /**
     * Only the first and fourth labels are recoloured, so any other label left black by an earlier
     * tab stays black.
     */
    @Override
    public void onServiceClick() {
        //切换到付款服务界面
        setRgRadioGroupType(radio_first);
        tv_four.setTextColor(getResources().getColor(R.color.usertext));
        tv_first.setTextColor(getResources().getColor(R.color.black));
        if (OnPayServiceClickListener != null) {
            OnPayServiceClickListener.onServiceClick2();
        }

    }

    /**
     * Same tab switch as onServiceClick, but forwards to the listener's onServiceClick instead of
     * onServiceClick2.
     */
    @Override
    public void onServiceClickPay() {
        //切换到付款服务界面
        setRgRadioGroupType(radio_first);
        tv_four.setTextColor(getResources().getColor(R.color.usertext));
        tv_first.setTextColor(getResources().getColor(R.color.black));
        if (OnPayServiceClickListener != null) {
            OnPayServiceClickListener.onServiceClick();
        }

    }

    @Override
    public void getUpdateInfo(CheckUpdateBean.DataBean dataBean) {
        String number = dataBean.getNumber();
        String downloadCrul = dataBean.getLink();
        String updateInfo = dataBean.getDesc();
        String versionName = dataBean.getName();
        // number must be a decimal integer string, or parseInt throws. For example, installed 12
        // and server "13" store the new version details in the application and start
        // UpdateManager's check; "12" or lower does nothing.
        if (Integer.parseInt(number) > versionCode) {
            MyApplication.getInstance().setVersionCode(Integer.parseInt(number));
            MyApplication.getInstance().setDownloadUrl(downloadCrul);
            MyApplication.getInstance().setUpdateInfo(updateInfo);
            MyApplication.getInstance().setVersionName(versionName);
            UpdateManager updateManager = new UpdateManager(this);
            updateManager.checkUpdate();

        }
    }

    @Override
    public void WholeTokenGetID(WholeTokenGetID wholeTokenGetID) {
        String status = wholeTokenGetID.getStatus();
        // Only status "1" acts; any other status leaves the clipboard as it is, so the same code
        // is read again on the next resume.
        switch (status) {
            case "1":
                // Clearing the clipboard first stops the same code from being sent again on the
                // next resume.
                ClipboardHelper.getInstance(context).clearClip();
                WholeTokenGetID.DataBean data = wholeTokenGetID.getData();
                if (data != null) {
                    // A pid equal to the stored business id opens nothing. With no stored id (-1),
                    // any pid other than -1 opens the top-up screen.
                    if(data.getPid()!=business_id){
                        Intent intent3 = new Intent(context, TopUpActivity.class);
                        intent3.putExtra("PID", data.getPid());
                        startActivity(intent3);
                    }

                }
                break;
            default:
                break;
        }
    }
}
