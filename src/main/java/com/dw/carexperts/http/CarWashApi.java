package com.dw.carexperts.http;

import android.app.Activity;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.List;

/**
 * Each method builds one POST string request to the url given at construction. Each overrides the
 * 30-second global timeouts with 10 seconds and runs with what = 0, canCancel and isLoading set to
 * true.
 */
public class CarWashApi {
	private Activity activity;
	private String url;
	/**
	 * Overwritten on every call, so it only ever holds the most recent request.
	 */
	private Request request;

	public CarWashApi(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * 发送验证码
	 * 
	 * @param tel
	 *            手机号
	 * @param callback
	 */
	public void sendSmsCode(String tel, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("tel", tel);
		// 10 * 1000 = 10000 ms, which is 10 seconds for both connect and read.
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		// what is always 0, so a shared callback cannot tell which call answered. Use a separate
		// callback per call.
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 验证手机
	 * 
	 * @param tel
	 *            手机号
	 * @param time
	 *            当前的时间戳
	 * @param vrifyCode
	 *            验证码
	 */
	public void verifyCode(String tel, int time, String vrifyCode, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("tel", tel);
		// time goes out as an int here, while register sends its time as a String.
		request.add("time", time);
		// The key is "vrifycode" here but "code" in register. These keys are the server's field
		// names, so they must stay exactly as written.
		request.add("vrifycode", vrifyCode);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 获取地区的服务
	 * 
	 * @param province
	 *            省
	 * @param city
	 *            市
	 * @param county
	 *            区/县
	 * @param callback
	 */
	public void listServices(String province, String city, String county, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("province", province);
		request.add("city", city);
		request.add("county", county);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);

	}

	/**
	 * 获取优惠券
	 * 
	 * @param token
	 * @param callback
	 */
	public void listCoupons(String token, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 获取车辆
	 * 
	 * @param token
	 * @param callback
	 */
	public void getCars(String token, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 根据设定条件创建订单
	 * 
	 * @param token
	 * @param carId
	 * @param course
	 * @param price
	 * @param couponId
	 * @param x
	 * @param y
	 * @param location
	 * @param type
	 * @param note
	 *            未提交
	 * @param callback
	 */
	public void createOrder(String token, String carId, String course, String price, String couponId, String x,String y,String location,String type,String note,ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.add("carid", carId);
		request.add("course", course);
		request.add("price", price);
		// couponId, x, y and location are passed through as strings with no checks. Empty or null
		// values go to the server as they are.
		request.add("couponid", couponId);
		request.add("type",type);
		request.add("x", x);
		request.add("y",y);
		request.add("location",location);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 获取订单列表
	 * 
	 * @param token
	 * @param page
	 * @param callback
	 */
	public void listOrders(String token, int page, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		// page is sent as given. No lower bound is applied here.
		request.add("page", page);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 获取订单详情
	 * 
	 * @param token
	 * @param id
	 *            订单id
	 * @param callback
	 */
	public void getOrderDetail(String token, String id, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.add("id", id);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 上传文件
	 * 
	 * @param token
	 * @param fileList
	 *            附件，可以一次上传多张
	 * @param callback
	 */
	public void uploadFiles(String token, List<Binary> fileList, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		// Every Binary in fileList is sent under the same key "file" in one request.
		request.add("file", fileList);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 添加汽车
	 * 
	 * @param token
	 * @param brand
	 *            品牌
	 * @param size
	 *            型号
	 * @param number
	 *            车牌号
	 * @param color
	 *            颜色
	 * @param version
	 *            未提交
	 * @param id
	 *            车辆信息id
	 * @param callback
	 */
	public void addCar(String token, String brand, String size, String number, String color, String version,String id, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.add("brand", brand);
		request.add("size", size);
		request.add("number", number);
		request.add("color", color);
		// The id argument is sent as "car_id".
		request.add("car_id", id);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 获取套餐
	 * 
	 * @param orderid
	 * @param id
	 * @param city
	 * @param area
	 * @param callback
	 */
	public void listCourses(String orderid, String id, String city, String area, ResponseCallback<String> callback) {
		// In the signature orderid comes before id, so positional arguments are easy to swap.
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("id", id);
		request.add("orderid", orderid);
		request.add("city", city);
		request.add("area", area);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 获取订单详情
	 * 
	 * @param id
	 *            订单id
	 * @param callback
	 */
	public void getOrderInfo(String id, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("id", id);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 取消订单
	 * 
	 * @param id
	 * @param info
	 * @param token
	 * @param callback
	 */
	public void requestRefund(String id, String info, String token, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("id", id);
		request.add("info", info);
		request.add("token", token);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 评论
	 * 
	 * @param token
	 * @param washerid
	 *            洗车师id
	 * @param orderid
	 *            订单id
	 * @param content
	 *            内容
	 * @param star
	 *            星级
	 * @param callback
	 */
	public void submitWasherReview(String token, String washerid, String orderid, String content, int star, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.add("washerid", washerid);
		request.add("orderid", orderid);
		request.add("content", content);
		// star is sent as an int with no range check.
		request.add("star", star);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 提交态度评分
	 * 
	 * @param token
	 * @param washerid
	 *            洗车师id
	 * @param orderid
	 *            订单id
	 * @param attitude
	 *            态度评分
	 * @param callback
	 */
	public void submitAttitudeRating(String token, String washerid, String orderid, int attitude, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("token", token);
		request.add("washerid", washerid);
		request.add("orderid", orderid);
		// attitude is sent as an int with no range check.
		request.add("attitude", attitude);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * 注册
	 * 
	 * @param tel
	 *            手机号
	 * @param name
	 *            姓名
	 * @param idCard
	 *            身份证号
	 * @param vrifycode
	 *            验证码
	 * @param time
	 *            验证码验证接口返回的时间戳
	 * @param callback
	 */
	public void register(String tel, String name, String idCard, String vrifycode, String time, ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("tel", tel);
		request.add("realname", name);
		// The ID card number is sent under the key "ps".
		request.add("ps", idCard);
		request.add("code", vrifycode);
		request.add("time", time);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

	/**
	 * Sends a POST with no parameters, for endpoints that need only the url.
	 */
	public void requestDefault(ResponseCallback<String> callback) {
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		RequestExecutor.getInstance().execute(activity, 0, request, callback, true, true);
	}

}
