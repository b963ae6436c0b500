package com.dw.carexperts.untils;

/**
 * The server's URLs and the share keys. Every URL starts at SERVER, which the setting
 * "carexperts.server" (a system property) points at the server on this machine.
 */
public class Constants {
    public static final String SERVER = System.getProperty("carexperts.server", "http://localhost:18080/");

    public static final String YanzhengMa = SERVER + "api/sendcode";           //发送验证码
    public static final String Login = SERVER + "api/login";                   //验证码登录
    public static final String GetRegister = SERVER + "api/register";          //洗车师招募
    public static final String ServerList = SERVER + "api/servicelist";        //地区的服务
    public static final String GetCourseindex = SERVER + "api/courseindex";    //服务的升级套餐
    public static final String GetGetupcourse = SERVER + "api/upcourse";       //套餐的搭配套餐
    public static final String GetCourseup = SERVER + "api/courseup";          //订单可升级的套餐
    public static final String CarDate = SERVER + "api/cars";                  //我的车辆
    public static final String AddOrUpdateCar = SERVER + "api/addcar";         //添加或修改车辆
    public static final String DeleteCar = SERVER + "api/deletecar";           //删除车辆
    public static final String DefaultCar = SERVER + "api/defaultcar";         //设置默认车辆
    public static final String GetDefaultCar = SERVER + "api/getdefaultcar";   //默认车辆
    public static final String GetGetcarid = SERVER + "api/carid";             //车牌识别
    public static final String DiscountCoupon = SERVER + "api/coupons";        //优惠券
    public static final String CreateOrder = SERVER + "api/createorder";       //创建订单
    public static final String GetRoundpush = SERVER + "api/roundpush";        //订单状态
    public static final String GetGetorderinfo = SERVER + "api/orderinfo";     //订单详情
    public static final String OrderDate = SERVER + "api/orders";              //订单列表
    public static final String GetRefund = SERVER + "api/refund";              //取消订单
    public static final String GetEvaluatewasher = SERVER + "api/evaluatewasher"; //评价车美
    public static final String GetEvaluateservice = SERVER + "api/evaluateservice"; //服务评价
    public static final String GetUpdateAndroid = SERVER + "api/updateandroid"; //版本更新
    public static final String UserAgreement = SERVER + "agreement";           //用户协议
    public static final String ShareUrl = SERVER + "share";                    //分享页面

    /** WeChat and QQ application ids: placeholders, as no WeChat or QQ app is reached here. */
    public static final String WX_APPID = "wx0000000000000000";
    public static final String QQ_ID = "1100000000";
    public static final String QQ_APPSECRET = "qqappsecret";
}
