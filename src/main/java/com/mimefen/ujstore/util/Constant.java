/*
 * Holds mutable static fields that screens write and read to pass between them an address pick, a
 * pickup contact, an order draft, the order-list state and bill filters. The values last only
 * while the process lives, and each screen that reads one depends on another screen having written
 * it first.
 */
package com.mimefen.ujstore.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Values the screens hand to each other while the app runs.
 */
public class Constant {
    //七牛云文件地址前缀，ShopFragment从QiniuConfig取得
    public static String QINIUYUN = "";
    //商户类型，"3"、"4"决定充值页面
    public static String type = "";

    //订单列表当前的标签和是否需要刷新
    public static int FLAG = 1;
    public static boolean SHUAXIN = false;
    public static boolean Go = false;

    //地图选点：服务地址、经纬度和省市区
    public static String address = "";
    /**
     * Starts at 0 until a map pick writes it.
     */
    public static double lat = 0;
    public static double lon = 0;
    public static String PROVINCE = "";
    public static String CITY = "";
    public static String DISCRICT = "";

    //取货地址
    public static String address2 = "";
    /**
     * The pickup coordinates are kept apart from the service point above, so writing one never
     * overwrites the other.
     */
    public static double lat2 = 0;
    public static double lon2 = 0;
    public static String house_number = "";
    public static String name = "";
    public static String phone = "";
    public static String idaddress = "0";

    //下单页面的草稿
    public static boolean JILU = false;
    public static String PHONE = "";
    public static String ADDRESS = "";
    public static String DOORNUM = "";
    public static String YUTIME = "";
    public static String WEIKUAN = "";
    public static String YUNSHU = "";
    public static String REMARK = "";
    /**
     * One shared mutable list, so clearing or adding through any reference changes the draft for
     * every screen.
     */
    public static List<String> nofinish_img = new ArrayList<>();

    //账单筛选：年、月、起止日期
    public static String YEAR = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.YEAR) + "";
    public static String MONTH = "";
    public static String STARTDAY = "";
    public static String ENDDAY = "";

    //年度账单
    public static String yearDAN = "";
    public static String monthDAN = "";
    public static String dayDAN = "";
    /**
     * These yearly-bill figures are all text, so any arithmetic on them needs parsing first.
     */
    public static String Userid = "";
    public static String consume_money = "";
    public static String order_num = "";
    public static String unpaid_money = "";
    public static String unpaid_order_num = "";
    public static String coupons_money = "";
    public static String rank = "";
    public static String rank_ratio = "";
}
