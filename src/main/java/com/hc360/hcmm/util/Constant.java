/*
 * Holds fixed ids, broadcast action names, photo type codes and host bases, plus static helpers
 * that each return a request or page address. Most helpers concatenate or String.format their
 * arguments onto one of the static base fields, so the host is read at call time and follows any
 * reassignment of that field. Other helpers embed a fixed host and ignore those fields. Every
 * map-driven builder goes through baseGetUrl, which appends key=value pairs joined by '&'.
 * Arguments are inserted as given, and getProductInfoImageAndText is the only helper here that
 * URL-encodes a value.
 */
package com.hc360.hcmm.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class Constant {
	public static final boolean TEST = false;
	public static final int PCID = 892;// 父子id
	public static final int WXID = 891;// 选品队的id
	public static final int SYSID = 894;// 采购队
	public static final int APPID = 893;// 会采邦
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String SSOKEY = "YOUR_SSO_KEY";
	public static final String reportId = "YOUR_REPORT_ID";
	public static final String MAINURL = "http://openapi.m.tradehub.example/mobile/build/purchase/index.html";
	/**
	 * These action strings act as identifiers, so the sender and the receiver must use identical
	 * text for a match.
	 */
	public static final String GETMESSAGE = "com.hczw.messagebrod";// 广播名称
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";// 商户号
	public static final String ONCLICLMSG = "com.hccgt.messageclick";// 消息的点击
	public static final String FRAGACTIVITYBACK = "com.hccgt.acback";// 退出到消息中心列表页面
	public static final String FRAGABACK = "com.hccgt.frback";// 退出到消息中心详情页面
	public static final String FRAGCHOICE = "com.hccgt.chocie";
	public static final String PICTYPEH = "h";// 拍照，选择照片的类型
	public static final String PICTYPEU = "u";
	public static final String PICKINDH = "high";
	public static final String PICKINDM = "mid";
	public static final String PICKINDL = "low";

	/**
	 * These fields are not final, so any code may reassign them. Builders read them on every call,
	 * so a change affects every later address built from that field, but not helpers that embed a
	 * fixed host.
	 */
	public static String COOKIESSOUSER = "HC360.SSOUser";
	public static String COOKIESSOSecurityUser = "HC360.SecurityUser";
	public static String Url = "https://sso.tradehub.example/ssologin?";
	public static String UrlHttps = "https://sso.tradehub.example";
	public static String ssoUrl = "http://sso.tradehub.example";
	public static String openurl = "http://openapi.m.tradehub.example/openapi";
	public static String madataurl = "http://madata.tradehub.example";
	public static String sousuoyuhost = "http://192.168.245.19";
	public static String sousuoyu = "http://z.tradehub.example";
	public static String shareurl = "http://app.tradehub.example";
	public static String security = "YOUR_SECURITY_KEY";
	public static String Trade = "http://trade.m.tradehub.example/";
	public static String BuyOder = "http://madata.tradehub.example";
	/** 应用自己网页所在的域名（含子域名）：网页界面只在本页打开这些网页，别的网页交给外部浏览器 */
	public static final String[] WEBHOSTS = { "tradehub.example", "shop.example", "vendor.example",
			"wholesale.example", "portal.example", "hc360.com", "app.example", "style.example" };

	/**
	 * 登录地址
	 */
	public static final String LogUrl(String userID, String passWord) {
		// Url already ends in '?', so the first parameter follows it with no '&'. The user id and
		// password go into the query as given.
		return Url + "LoginType=json" + "&LoginID=" + userID + "&Passwd="
				+ passWord + "&callback=callback";
	}

	public static final String getSendMessageResult(String uid, String msg,
			String type, String rosterid, String kind, String msgid, String bcid) {

		// Each argument is placed after its key in the order shown. Through string concatenation,
		// a null argument becomes the text "null".
		return madataurl + "/wxservice/m/set/send?imid=" + uid + "&msg=" + msg
				+ "&type=" + type + "&rosterid=" + rosterid + "&kind=" + kind
				+ "&msgid=" + msgid + "&bcid=" + bcid;

	}

	public static final String getHeadPic(String userID, String type,
			String kind) {
		// Uses a fixed host rather than a base field, so reassigning madataurl or the other bases
		// leaves this address unchanged.
		return "http://www.im.tradehub.example/iws/m/get/jpg?userid=" + userID
				+ "&type=" + type + "&kind=" + kind;
	}

	public static final String getBindPush(String imid, String userid,
			String channelid, String appid, String os, String type,
			String token, String mainind, String area) {

		// All nine arguments become parameters and none is optional. An empty argument still
		// yields its key with an empty value; for example, area "" gives "&area=".
		return madataurl + "/mobilepush/m/bind?imid=" + imid + "&userid="
				+ userid + "&channelid=" + channelid + "&appid=" + appid
				+ "&os=" + os + "&type=" + type + "&token=" + token
				+ "&mainind=" + mainind + "&area=" + area;
	}

	/**
	 * 消息中心
	 */
	public static final String getMessagelist(String uid, String type,
			String page, String pagesize) {
		return madataurl + "/mobilepush/m/get/msg?imid=" + uid + "&type="
				+ type + "&page=" + page + "&pagesize=" + pagesize;
	}

	public static final String getMessagelistSys(String type, String page,
			String pagesize) {
		// Uses the same endpoint as getMessagelist but without the imid parameter, so the query
		// starts directly with type.
		return madataurl + "/mobilepush/m/get/msg?" + "type=" + type + "&page="
				+ page + "&pagesize=" + pagesize;
	}

	/**
	 * 预约
	 */
	public static final String getMakeAnppointment(String callback,
			String userID) {
		// The address ends with a trailing '&', so anything appended to it starts a new parameter
		// directly.
		return openurl + "/v1/template/makeAnppointment?callback=" + callback
				+ "&username=" + userID + "&";

	}

	public static final String getAddressResult(String userID) { // 获取默认（列表）地址
		return openurl + "/v1/logistics/delivery/getlist?uid=" + userID;
	}

	// 添加,发布收货地址
	public static final String postAddressResult() {
		// Returns the bare collection path with no query; the address details are not part of this
		// URL.
		return openurl + "/v1/logistics/delivery";
	}

	// 修改收货地址
	public static final String putAddressResult(String id) {
		// Builds exactly the same string as deletAddressResult; the two differ only in how the
		// caller uses them.
		return openurl + "/v1/logistics/delivery/" + id;
	}

	// 删除收货地址
	public static final String deletAddressResult(String id) {
		return openurl + "/v1/logistics/delivery/" + id;
	}

	/**
	 * 产品的收藏列表
	 * 
	 * @param userid
	 * @param page
	 * @param pagesize
	 * 
	 * @return
	 */
	public static final String getProductListResult(String userid, String page,
			String pagesize) {
		return openurl + "/v1/favorites2/product/getlist?username=" + userid
				+ "&page=" + page + "&pagesize=" + pagesize;
	}

	/**
	 * 获取收藏商铺列表
	 * 
	 * @param userid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static final String getCompductListResult(String userid,
			String page, String pagesize) {
		// Same parameter layout as getProductListResult, differing only in the shop versus product
		// path segment.
		return openurl + "/v1/favorites2/shop/getlist?username=" + userid
				+ "&page=" + page + "&pagesize=" + pagesize;
	}

	/**
	 * 删除我所收藏的商铺或者产品
	 * 
	 * @param id
	 * @return
	 */
	public static final String deletFavoritesListResult(String id) {
		// The id becomes the last path segment, and the same path is used for shop and product
		// favorites.
		return openurl + "/v1/favorites2/" + id;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userid
	 *            用户id
	 * @return
	 */
	public static final String getUserData(String userid) {
		return openurl + "/v1/user/" + userid;
	}

	/**
	 * 上传头像
	 * 
	 * @param userid
	 *            用户id
	 * @return
	 */

	public static final String postUserHeadImg(String userid) {
		return madataurl + "/mobileweb/m/set/userheadimg?userid=" + userid;
	}

	/**
	 * 设置或获取用户昵称
	 * 
	 * @param userid
	 *            用户id
	 * @return
	 */
	public static final String getUserNickName(String userid, String nickname,
			String op) {// 1:设置
		// op selects the form: op "1" with nickname "bob" gives "...userid=u&nickname=bob&op=1",
		// while op "0" gives "...userid=u&op=0" with no nickname. A null op throws
		// NullPointerException at equals.
		return op.equals("1") ? (madataurl
				+ "/mobileweb/m/op/usernickname?userid=" + userid + "&nickname="
				+ nickname + "&op=" + op) : madataurl
				+ "/mobileweb/m/op/usernickname?userid=" + userid + "&op=" + op;
	}

	// 获取票据
	public static final String getSsoSignUrl(String userid) {
		// The host is fixed here rather than taken from ssoUrl, so reassigning ssoUrl does not
		// affect this address or getSsoUrl.
		return "http://sso.tradehub.example/ticket4im?UserID="+userid;
	}

	/**
	 * 用票据登录并跳转
	 * 
	 * @param Sign
	 *            票据
	 * @param url
	 *            跳转地址
	 * @return
	 */
	public static final String getSsoUrl(String Sign, String url) {
		// In the two-argument form the return address follows ReturnURL verbatim. The one-argument
		// overload produces the same prefix without it.
		return "http://sso.tradehub.example/LoginProxy?sign=" + Sign + "&ReturnURL="
				+ url;
	}

	public static final String getSsoUrl(String Sign) {
		return "http://sso.tradehub.example/LoginProxy?sign=" + Sign;
	}

	/**
	 * 用于网页跳转
	 * 
	 * @param userid
	 * @return
	 */
	public static final String getWebComp(String userid) {
		// The user id becomes the first label of the host name; for example, "abc" gives a host
		// starting with "abc.wx.".
		return "http://" + userid + ".wx.tradehub.example/";
	}

	public static final String getWebPro(String userid, String proid) {
		return "http://" + userid + ".wx.tradehub.example/shop/" + proid + ".html";
	}

	/**
	 * 首页行情数据
	 * 
	 * @return
	 */
	public static final String getPriceDataResult(String string) {
		// Only the i parameter varies. The other parameters, including the non-ASCII c value, are
		// fixed text and are not encoded here.
		return "http://s.tradehub.example/getmmtlast.cgi?t=1&c=供应信息&i=" + string
				+ "&g=0.01&l=999999&" + "security=1";
	}

	/**
	 * 意见反馈
	 */
	public static final String postFeedBackResult() {
		return "http://nps.tradehub.example/nps/sgst/collection.html";
	}

	/**
	 * 购买信息
	 */
	public static final String getOrdermessage(String userid, String type) {
		return madataurl + "/mobilepush/m/get/ordermessage?userid=" + userid
				+ "&type=" + type;
	}

	/**
	 * 取消订单
	 */
	public static final String getOrdermessageCancel(String orderid) {
		return madataurl + "/mobilepush/m/del/ordermessage?orderid=" + orderid;
	}

	/**
	 * 获取未读消息数量
	 */
	public static final String getMessageNum(String uid) {
		return madataurl + "/mobilepush/m/get/msgnum?imid=" + uid;
	}

	/**
	 * 订单前端
	 * 
	 * @param id
	 * @param userid
	 * @return
	 */
	public static final String Getfrontendsource(String id, String userid) {
		// Points at a page bundled in the app's assets, so it loads locally, with id and username
		// passed as query parameters.
		return "file:///android_asset/todeveloper/purchase/orderlist.html?id="
		+ id + "&username=" + userid;
	}

	/**
	 * 退出登录
	 */
	public static final String GetLogoutWeb() {
		// Ends with '?', so anything appended starts the query.
		return "http://sso.tradehub.example/logout.jsp?";
	}

	// 首页链接，传location主要用来跳转到某个页面
	public static final String getMainUrl(String location) {
		return "file:///android_asset/todeveloper/purchase/index.html?location="
				+ location;
	}

	/**
	 * 根据手机号切换用户
	 * 
	 * @return
	 */
	public static final String getMuserId(String phone) {
		return madataurl + "/mobileweb/m/exchange/phone?phone=" + phone;
	}

	/**
	 * 版本更新接口 请求参数： deviceId、system、version
	 * 
	 * @return
	 */
	public static final String getVersion(String deviceId, String system,
			String version) {
		// kind is always "mm" and always follows the three arguments, which keep a fixed order.
		return madataurl + "/mobileupdate/app/version/check?deviceId="
				+ deviceId + "&system=" + system + "&version=" + version
				+ "&kind=mm";
	}

	/**
	 * 广告
	 * 
	 * @return
	 */
	public static final String getAd(String type, String kind, String mainind) {
		return madataurl + "/mobileweb/m/get/Ad?type=" + type + "&kind="
				+ kind + "&mainind=" + mainind;
	}

	public static final String getmmtlast(String Z, String c, String e,
			String i, String v, String w) {
		// Targets the cgi-bin script, the same path as getSearchStoreList, but with six named
		// parameters instead of a map. The argument named Z is sent under the lowercase key z.
		return sousuoyu + "/cgi-bin/getmmtlast.cgi?z=" + Z + "&c=" + c + "&e=" + e
				+ "&i=" + i + "&v=" + v + "&w=" + w;
	}

	/**
	 * 搜索 访问地址
	 * 
	 * @param map
	 *            需要添加get方式查询的参数 用&分割就行了
	 * @return
	 */
	public static final String getSearchUrl(HashMap<String, String> map) {
		// Uses the script at the host root, unlike getSearchStoreList and getmmtlast, which use
		// the cgi-bin path. getSearchTyptList builds this same address.
		return baseGetUrl(sousuoyu + "/getmmtlast.cgi?", map);

	}

	public static final String getCompnayInfo(String username) {
		String codeurl = "http://detail.b2b.tradehub.example/detail/turbine/template/moblie,vmoblie,getcompany_introduction.html?username="
				+ username;
		return codeurl;

	}

	/**
	 * Unlike getCompnayInfo, which targets a fixed detail host, this reads openurl and puts
	 * username in the path.
	 */
	public static final String getTheCompnayInfo(String username) {
		// 公司详情
		return openurl + "/v1/company/getInfo/" + username;

	}

	public static final String getCompnayClassInfo(String username) {
		String codeurl = "http://detail.b2b.tradehub.example/detail/turbine/template/moblie,vmoblie,getclassification.html?username="
				+ username;
		return codeurl;
	}

	public static final String getProductInfo(String resultId) {
		String codeurl = openurl + "/v1/productDetail/getProductDetail/"
				+ resultId;
		return codeurl;
	}

	/**
	 * 分类下的产品列表
	 * 
	 * @param username
	 * @param page
	 * @param pagesize
	 * @param seriesid
	 * @return
	 */
	public static final String getClassProList(String username, String page,
			String pagesize, String seriesid) {
		// All four values are appended as query parameters. page and pagesize are strings, so the
		// caller supplies the numbers already formatted.
		String codeurl = "http://detail.b2b.tradehub.example/detail/turbine/template/moblie,vmoblie,getProduct_categories.html?username="
				+ username
				+ "&page=" + page + "&pagesize=" + pagesize + "&seriesid=" + seriesid;
		return codeurl;

	}

	/**
	 * 相似产品
	 * 
	 * @param map
	 *            需要添加get方式查询的参数 用&分割就行了
	 * @return
	 */
	public static final String getSameProduct(String resultId,
			HashMap<String, String> map) {
		// resultId goes into the path, and the trailing '?' lets baseGetUrl append the map pairs
		// directly.
		String url = openurl + "/v1/productDetail/getSameProduct/" + resultId
				+ "?";
		return baseGetUrl(url, map);

	}

	/**
	 * Appends every map entry to url as key=value with no leading separator, so url must already
	 * end in '?' or '&'. For example, "...?" with {a=1, b=2} gives "...?a=1&b=2" or "...?b=2&a=1",
	 * because HashMap iteration order is unspecified. An empty map returns url unchanged, and a
	 * null map throws NullPointerException at keySet.
	 */
	public static final String baseGetUrl(String url,
			HashMap<String, String> map) {
		Set<String> key = map.keySet();
		String fetchUrl = url;
		if (key != null) {
			// add is false only before the first pair, so '&' goes between pairs and never before
			// the first one.
			boolean add = false;
			StringBuffer buffer = new StringBuffer();
			buffer.append(fetchUrl);
			for (String names : key) { // 遍历
				if (add)
					buffer.append("&");
				// String.format writes a null value as the text "null"; for example, {k=null}
				// gives "k=null".
				String temp = String.format("%s=%s", names, map.get(names));
				buffer.append(temp);
				add = true;
			}
			fetchUrl = buffer.toString();
		}
		return fetchUrl;

	}

	/**
	 * 获取分类接口 访问地址
	 * 
	 * @param id
	 * @return
	 */
	public static final String getClassifySub(String id) {
		return openurl + "/v1/supermarket/getSupermarketItems/" + id;

	}

	/**
	 * 搜索店铺
	 */
	public static final String getSearchStoreList(HashMap<String, String> map) {
		// Same cgi-bin script as getmmtlast, with the parameters supplied by the map instead of
		// fixed arguments.
		return baseGetUrl(sousuoyu + "/cgi-bin/getmmtlast.cgi?", map);

	}

	public static String getSearchTyptList(HashMap<String, String> map) {
    	String url = sousuoyu + "/getmmtlast.cgi?";
    	return baseGetUrl(url,map);
	}

	/**
	 * 收藏接口
	 * @return
	 */
	public static String getAddCollectUrl(String userId, String productId) {
		// infotype is fixed at 0 here. getSaveCompnay builds the same address but takes infotype
		// as an argument.
		String url = openurl+"/v1/favorites2?infotype=0&username=";
		url += userId;
		url += "&infoid=";
		url += productId;
		return url;
	}

	/**
	 * 产品详情信息购买 立即采购页面
	 */
	public static String getProductInfoBuy(String bcid,String count, String  skuid) {
		String url = Trade ;
		url += "trademobile/transaction/order_confirm.html?";
		// The query value is a JSON literal built by hand. Only bcid, count and skuid vary; the
		// other fields are constant text, and the quotes and braces go into the address unencoded.
		url += "productsJson={\"source\":\"0\",\"type\":\"1\",\"info\":[{\"bcid\":\""
				+ bcid
				+ "\",\"count\":\""
				+ count
				+ "\",\"expired\":\"false\",\"frozenUser\":\"false\",\"itDelete\":\"false\",\"itself\":\"false\",\"minordernum\":\"21\",\"sellerUserID\":\"0\",\"short\"" +
						":\"false\",\"tradeinfo\":\"true\",\"skuid\":\""+skuid+"\"}]}";
		return url;

	}

	/**
	 * 获取图文详情页
	 * @param userId
	 * @param productId
	 * @return
	 */
	public static String getProductInfoImageAndText(String userId, String productId) {
		String url = madataurl+"/mobileweb/mobile/page?detail=";
		String itemAddr = "http://detail.b2b.tradehub.example/detail/turbine/template/moblie,supply_info.html?bcid=";
		itemAddr += productId;
		itemAddr += "&username=";
		itemAddr += userId;
		itemAddr += "&introMore=introMorePc";
		try {
			// The nested page address is encoded so its '?', '&' and '=' stay inside the detail
			// value instead of splitting the outer query. Every Java platform must support UTF-8,
			// so the catch is not expected to run; if it did, the unencoded address would be
			// appended.
			itemAddr = URLEncoder.encode(itemAddr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url += itemAddr;		
		return url;
	}

	/*** 
	 * 获取支付签名
	 ***/
	public static String getPackageSign(String body, String totalfee, String flownumber) {
		String url = madataurl+"/mobileservice/mobile/get/wxAppPayinfo?";
		url += "body=";
		url += body;
		url += "&totalfee=";
		url += totalfee;
		url += "&flownumber=";
		url += flownumber;
		return url;
	}

	public static String getSaveCompnay(String infotype, String uid,
			String infoid) {
		String url = openurl+"/v1/favorites2?";
		url += "infotype=";
		url += infotype;
		url += "&username=";
		url += uid;
		url += "&infoid=";
		url += infoid;
	
		return url;
	}

	public static String getCompic(String uerid) {
		// The share page address, including uid, sits inside the text parameter of an external QR
		// service. Its own fields are separated by commas rather than '&', so they stay within
		// that one parameter value.
		return "http://qr.liantu.com/api.php?text=http://app.tradehub.example/m.html?uid="+uerid+",a=AA,orderSource=cgtshare";
	}

	/**
	 * 产品分享二维码
	 * @param pid
	 * @param uid
	 * @return
	 */
	public static String getProductShare(String pid,String uid) {
		// pid fills the first %s and uid the second, and commas join the fields into one query
		// value. For example, pid "7" and uid "u" give
		// "m.html?pid=7,uid=u,a=AA,orderSource=cgtshare".
		String url = shareurl+"/m.html?pid=%s,uid=%s,a=AA,orderSource=cgtshare";
		return String.format(url,pid,uid);

	}
	/**
	 * 公司店铺分享二维码
	 * @param uid
	 * @return
	 */
	public static String getCompanayShare(String uid) {
		String url = shareurl+"/m.html?uid=%s,a=AA,orderSource=cgtshare";
		return String.format(url, uid);
	}
	/**
	 * 在售产品列表
	 * @param userid
	 * @param title
	 * @param sortType
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static String getProductManageSale(String userid, String title,
			String sortType, String page, String pagesize) {
		// Arguments fill the five %s slots in order: userid in the path, then title, sortType,
		// page and pagesize. This variant also appends orderSource, which getProductManageOverdue
		// does not.
		String url = openurl+"/v1/sellerSupply/getOnsaleProduct/%s?title=%s&sortType=%s&page=%s&pagesize=%s&orderSource=cgtshare";
		return String.format(url, userid,title,sortType,page,pagesize); 
	}
	/**
	 * 过期产品列表
	 * @param userid
	 * @param title
	 * @param sortType
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static String getProductManageOverdue(String userid, String title,
			String sortType, String page, String pagesize) {
		String url = openurl+"/v1/sellerSupply/getOverdueProduct/%s?title=%s&sortType=%s&page=%s&pagesize=%s";
		return String.format(url, userid,title,sortType,page,pagesize); 
	}
	/**
	 * 获取分享明细
	 * @param userid
	 * @param bcids
	 * @return
	 */
	public static String getShere(String userid, String  bcids) {
		String url = madataurl+"/mobileweb/mobile/app/getshare?userid=%s&bcids=%s&orderSource=cgtshare";
		return String.format(url, userid,bcids); 
	}
	/**
	 * 记录分享
	 * @param userid
	 * @param bcid
	 * @return
	 */
	public static String getShereSave(String userid, String  bcid) {
		String url = madataurl+"/mobileweb/mobile/app/saveshare?userid=%s&bcid=%s&orderSource=cgtshare";
		return String.format(url, userid,bcid); 
	}
	public static String getRepeat(String userid) {
		// Same path as the five-argument overload, with no query string.
		String url = openurl+"/v1/sellerSupply/chanceRepeated/%s";
		return String.format(url, userid);
	}
	public static String getRepeat(String userid, String way, String bcid,String businType,String sort) {
		String url = openurl+"/v1/sellerSupply/chanceRepeated/%s?way=%s&businType=%s";
		// The format has three slots, so it consumes userid, way and businType. String.format
		// ignores the extra sort argument, which is added below only when it is non-empty.
		url = String.format(url, userid,way,businType,sort);
		// TextUtils.isEmpty is true for both null and "", so a missing bcid or sort leaves its key
		// out entirely. For example, bcid "" and sort "2" add only "&sort=2".
		if (!TextUtils.isEmpty(bcid)) {
			url +="&bcid=";
			url += bcid;
		}
		if (!TextUtils.isEmpty(sort)) {
			url +="&sort=";
			url += sort;
		}
		return url;
	}
	public static String getDelect(String userid) {
		String url = openurl+"/v1/sellerSupply/deleteChance/%s";
		return String.format(url, userid);
	}
	public static String getDelect(String userid, String pwd, String bcid,
			String type) {
		String url = openurl.replace("http://", "https://")+"/v1/sellerSupply/deleteChance/%s?pwd=%s&bcid=%s&type=%s";
		return String.format(url, userid,pwd,bcid,type);
	}
	public static String getOnekeyRepeated(String username) {
		String url = openurl+"/v1/sellerSupply/getOnekeyRepeated/";
		url +=	username;
		return url;
	}
	public static String getTesting(String username, String mp,String mpcode) {
		String url = openurl+"/v1/buy/checkuser?username=";
		url +=	username;
		url += "&mp=";
		url +=	mp;
		url += "&mpcode=";
		url +=	mpcode;
		return url; 
	}
	public static String getSendSms(String phoneNum) {
		String url = openurl+"/v1/user/sendMessage?phonenum=";
		url +=	phoneNum;
		return url;
	}
	public static String getSendSmsForgetPass(String phoneNum) {
		// Built on ssoUrl with a fixed callback parameter, like LogUrl and getResetPass.
		String url = ssoUrl+"/captcha/send?mobile=";
		url +=	phoneNum;
		url +=	"&callback=callback";
		return url;
	}
	public static String getRegisting(String companyname, String username,
			String password, String mp, String mpcode,String paypassword) {
		// Like the delete overload, this switches openurl to https. contacts is always sent empty
		// and regtype is always 1.
		String url = openurl.replace("http://", "https://")+"/v1/buy/VendorReg?";
		url += "contacts=";
		url += "&companyname=";
		url += companyname;
		url += "&username=";
		url += username;
		url += "&password=";
		url += password;
		url += "&mp=";
		url += mp;
		url += "&mpcode=";
		url += mpcode;
		url += "&paypassword=";
		url += paypassword;
		url += "&regtype=1";
		return url;
	}
	public static String getResetPass(String phone, String pass, String sms) {
		// UrlHttps has no trailing path, so "/pwd/reset" is appended to it directly. The phone
		// number then follows as mobile and the sms code as code.
		String url = UrlHttps+"/pwd/reset?pwd=";
		url += pass;
		
		url += "&mobile=";
		url +=	phone;
		
		url += "&code=";
		url += sms;
		url += "&callback=callback";
		return url;
	}
	public static String getShopData(String username) {
		String url = openurl+"/v1/sellerSupply/myshop/";
		url +=	username;
		return url; 
	}
	public static String getSearchReCommend(String k) {
		String url = madataurl+"/mobileweb/mobile/insertsearch?k=";
		url += k;
		return url;
	}
    public static String getSyncCollect() {
    	// Returns a bare path; any data to sync is not part of this URL.
    	String url = openurl+"/v1/favorites2/addOffLine";
    	return url;
    }
    
    /**
     * 关注主营行业，自定义的接口
     * @param map
     * @return
     */
    public static final String getIndustyCustom(HashMap<String, String> map) {
		// Uses a fixed host rather than madataurl, so reassigning madataurl does not change it;
		// the same holds for getSpecial and postImageList.
		return baseGetUrl("http://madata.tradehub.example/mobileweb/mobile/mainindInfo?", map);
	}
    /**
     * 活动专辑
     * @param map
     * @return
     */
    public static final String getSpecial(HashMap<String, String> map) {
	   return baseGetUrl("http://madata.tradehub.example/mobileweb/get/mobile/otherAdInfo?", map);
    }
    /***
     * 上传图片，threadid为启动时服务端返回的id
     */
    public static final String postImageList(String threadid) {
    	return "http://madata.tradehub.example/mobileo2o/o2o/uploadImg?threadid="+threadid;
    }
    
    /**
     * 我要买订单上传数据 网址
     * 
     * @return
     * 
     */
    
    public static final String postBuyInfo() {
    	
    	// Built on BuyOder, a separate base field, which the list and delete builders below also
    	// read; it can be reassigned without moving madataurl.
    	return BuyOder +"/mobileo2o/o2o/uploadUserPurchase";
    }
    /**
     * 获取列表数据
     * @param map
     * @return
     */
    public static final String getBuyServerList(HashMap<String, String> map) {
    	return baseGetUrl(BuyOder +"/mobileo2o/o2o/queryUserPurchaseList?", map);
    }
    /**
     * 获取备选列表
     * 
     * @param map
     * @return
     */
    public static final String getQueryUserReadyList(HashMap<String, String> map) {
    	return baseGetUrl(BuyOder +"/mobileo2o/o2o/queryUserReadyList?", map);
    }
    /**
     * 删除订单需求
     * @return
     */
    public static final String postDeletBuyServerList() {
      return BuyOder+"/mobileo2o/o2o/delUserPurchase";
    }
}
