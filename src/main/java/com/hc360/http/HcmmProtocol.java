/*
 * Builds request URLs and parameter maps for the app's server endpoints and passes each one to the
 * shared HttpWorker singleton as a GET or a POST. The okhttp Callback supplied by the caller
 * parses the response. Every method is static and returns nothing. Parameters are collected in a
 * TreeMap, so they are held sorted by key, and extra maps from callers are applied last so that
 * they override the built-in keys. Any exception thrown while building or sending a request is
 * caught and only its stack trace is printed, so the caller never sees it.
 */
package com.hc360.http;

import android.util.Base64;

import com.squareup.okhttp.Callback;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 此类只负责生成url请求并 调用 httpworker方法调用请求 服务器返回后的回调解析由调用方通过 Callback 处理
 * 
 */
public class HcmmProtocol {

	public static String TWITTERPROSTYPE_MINE = "1"; //======== 我的推广
	public static String TWITTERPROSTYPE_AGENT = "2"; //======== 待推广
	
	/**
	 * Fetches the images for the main view's scrolling banner with a GET on a fixed query string
	 * and no parameter map, so nothing varies from one call to the next.
	 */
	public static void netRequestMainViewScrollImgDatas(Callback cb) {
		try {
			String url = "http://madata.hc360.com/mobileweb/m/get/Ad?type=4&kind=1&mainind=999";
			HttpWorker.getInstance().sendRequest(url, null,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These values are for searchrequest's searchtype and are sent as decimal strings under the
	 * key type; for example, SEARCHTYPE_LBS becomes type=1.
	 */
	public static final int SEARCHTYPE_DEFAULT = 0;	//======== 默认
	public static final int SEARCHTYPE_LBS = 1;	//======== 地区排序
	public static final int SEARCHTYPE_COMMISIONUP = 2;	//======== 代销金高到底排序
	public static final int SEARCHTYPE_COMMISIONDOWN = 3;	//======== 代销金低到高排序
	/**
	 * 搜索请求
	 * 
	 * @param keyword
	 *            关键字
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param searchtype
	 *            搜索方式
	 * @param pageNo
	 *            第几页
	 * @param pageSize
	 *            每页item条数
	 * @param cb
	 *            请求回调 用来解析数据
	 */
	public static void searchRequest(String keyword, String longitude,
			String latitude, int searchtype, int pageNo, int pageSize,
			Callback cb, String LoginUser) {
		// Delegates with a null extra-parameter map, so only the built-in keys are sent.
		searchRequest(keyword, longitude, latitude, searchtype, pageNo,
                      pageSize, cb, null, LoginUser);
	}

	public static void searchRequest(String keyword, String longitude,
			String latitude, int searchtype, int pageNo, int pageSize,
			Callback cb, HashMap<String, String> paramMap, String LoginUser) {
		// A null keyword returns silently: no request is sent and cb is never called, so a caller
		// waiting on the callback gets no reply.
		if (keyword == null) {
			return;
		}

		try {
			String url = "http://madata.hc360.com/mobilemai/product/getproduct";

			// k, type, pageNow and pagesize are always set. For example, keyword "tea", searchtype
			// 2, page 1 and size 20 hold as k=tea, pageNow=1, pagesize=20, type=2, in that key
			// order, because 'N' sorts before 's'.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("k", keyword);
			urls.put("type", String.valueOf(searchtype));
			urls.put("pageNow", String.valueOf(pageNo));
			urls.put("pagesize", String.valueOf(pageSize));
			// username is added only for a logged-in user; it sorts after type.
			if(LoginUser != null){
				urls.put("username",LoginUser);
			}

			// Coordinates are added only as a pair; if either one is null, both are left out.
			if (longitude != null && latitude != null) {
				urls.put("lng", longitude);
				urls.put("lat", latitude);
			}
			// Applied after the built-in keys, so an entry in paramMap with the same name, such as
			// pagesize, replaces the computed value.
			if (paramMap != null) {
				urls.putAll(paramMap);
			}

			HttpWorker.getInstance().sendRequest(url, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主搜索框 搜索接口
	 * 
	 * @param keywords
	 * @param longitude
	 * @param latitude
	 * @param pageno
	 * @param pagesize
	 * @param cb
	 * @param params
	 *            附加参数，可以为null
	 */
	public static void openSearchRequest(String keywords, String longitude,
			String latitude, int pageno, int pagesize, Callback cb,
			HashMap<String, String> params) {
		// Returns silently on null keywords, as searchRequest does, without calling cb.
		if (keywords == null) {
			return;
		}

		try {
			String url = "http://z.hc360.com/getmmtlast.cgi";

			// The flags m, c, dt, H and T are sent with fixed values on every call; e carries the
			// page size, n the page number and w the keywords.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("m", "2");
			urls.put("c", "供应信息");
			urls.put("dt", "1");
			urls.put("e", String.valueOf(pagesize));
			urls.put("n", String.valueOf(pageno));
			urls.put("H", "1");
			urls.put("w", keywords);
			urls.put("T", "1");
			// With a location, lon and lat are added along with fixed v, fc and t values. The
			// String keys of the TreeMap are case-sensitive, so t and T are separate entries and
			// both are sent.
			if (longitude != null && latitude != null) {
				urls.put("lon", longitude);
				urls.put("lat", latitude);
				urls.put("v", "60");
				urls.put("fc", "0");
				urls.put("t", "1");
			}
			// Extra params override any of the keys above, including the fixed flags.
			if (params != null) {
				urls.putAll(params);
			}

			HttpWorker.getInstance().sendRequest(url, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param keywords
	 *            关键字
	 * @param pageno
	 *            页数
	 * @param pagesize
	 *            当前页每页的大小
	 * @param cb
	 *            数据回调
	 * @param params
	 */
	public static void searchCompanyRequest(String keywords, int pageno,
			int pagesize, Callback cb, HashMap<String, String> params) {
		// Returns silently on null keywords, with no callback.
		if (keywords == null) {
			return;
		}

		try {
			String url = "http://madata.hc360.com/mobilemai/product/getCompany";

			// Only k, pageNow and pagesize, plus any extras, are sent; unlike the product search,
			// there is no location or login user here.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("k", keywords);
			urls.put("pageNow", String.valueOf(pageno));
			urls.put("pagesize", String.valueOf(pagesize));
			if(params != null){
				urls.putAll(params);
			}

			HttpWorker.getInstance().sendRequest(url, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取市场行业产品 （金牌商品）
	 * 
	 * @param catcode
	 *            行业code
	 * @param pageno
	 *            第几页
	 * @param pageSize
	 *            每页条数
	 * @param cb
	 *            请求回调
	 */
	public static void marketIndustryProductsRequest(String catcode,
			int pageno, int pageSize, Callback cb, String LoginUser) {
		// Delegates with no extra params, so only mainind, the paging keys and the optional
		// username are sent.
		marketIndustryProductsRequest(catcode, pageno, pageSize, cb, null,
                                      LoginUser);
	}
	
	/**
	 * 获取市场行业产品 （金牌商品）
	 * 
	 * @param catcode
	 *            行业code
	 * @param pageno
	 *            第几页
	 * @param pageSize
	 *            每页条数
	 * @param cb
	 *            请求回调
	 * @param params
	 *            可以为null
	 */
	public static void marketIndustryProductsRequest(String catcode,
			int pageno, int pageSize, Callback cb,
			HashMap<String, String> params, String LoginUser) {
		// There is no null guard on catcode, unlike the search methods; TreeMap accepts null
		// values, so a null catcode is stored as the mainind value.
		try {
			String url = "http://madata.hc360.com/mobilemai/product/getgoldproduct";

			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("mainind", catcode);
			urls.put("pageNow", String.valueOf(pageno));
			urls.put("pagesize", String.valueOf(pageSize));
			if(LoginUser != null){
				urls.put("username",LoginUser);
			}
			if (params != null) {
				urls.putAll(params);
			}

			HttpWorker.getInstance().sendRequest(url, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 供应信息添加
	 * @param uid
	 * @param title
	 * @param imoq
	 * @param unitprice
	 * @param introduce
	 * @param imageUrl
	 * @param cb
	 */
	public static void postProduct(String uid, String title, String imoq, String unitprice, String introduce,
			String imageUrl, Callback cb) {
		try {
			// All six fields are put unconditionally, null values included, and are POSTed to the
			// openapi host rather than the madata host.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("uid", uid);
			urls.put("title", title);
			urls.put("imoq", imoq);
			urls.put("unitprice", unitprice);
			urls.put("introduce", introduce);
			urls.put("imageUrl", imageUrl);

			HttpWorker.getInstance().sendRequest(
					"http://openapi.m.hc360.com/openapi/v1/product/add", urls, HttpWorker.HTTPWORKERTYPE_POST, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 商品更新
	 * @param bcid
	 * @param uid
	 * @param title
	 * @param imoq
	 * @param unitprice
	 * @param introduce
	 * @param imageUrl
	 * @param cb
	 */
	public static void updateProduct(String bcid, String uid, String title, String imoq, String unitprice,
			String introduce, String imageUrl, Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			// Only bcid is optional here and is left out when null; the other fields are always
			// put, null values included.
			if (bcid != null)
				urls.put("bcid", bcid);
			urls.put("uid", uid);
			urls.put("title", title);
			urls.put("imoq", imoq);
			urls.put("unitprice", unitprice);
			urls.put("introduce", introduce);
			urls.put("imageUrl", imageUrl);

			HttpWorker.getInstance().sendRequest(
					"http://openapi.m.hc360.com/openapi/v1/product/update", urls, HttpWorker.HTTPWORKERTYPE_POST, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新店铺信息
	 * 
	 * @param uid
	 * @param shopname
	 * @param publicstr
	 * @param pic
	 * @param address
	 * @param cb
	 */
	public static void postShopInfo(String uid, String shopname,
			String publicstr, String pic, String address, Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			// The uid argument is sent under the key twittername; each remaining field is put only
			// when non-null, so passing null leaves that field out of the request.
			urls.put("twittername", uid);
			if (shopname != null)
				urls.put("shopname", shopname);
			if (publicstr != null)
				urls.put("public", publicstr);
			if (pic != null)
				urls.put("pic", pic);
			if (address != null)
				urls.put("address", address);

			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/twitter/updateShop", urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取店铺信息
	 * 
	 * @param uid
	 * @param cb
	 */
	public static void getShopInfo(String uid, Callback cb) {
		try {
			// uid is appended to the query string as is, so it must already be URL-safe for the
			// request to carry it intact.
			String url = "http://madata.hc360.com/mobilemai/twitter/getShopInfo?twittername=" + uid;
			HttpWorker.getInstance().sendRequest(url, null,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 代销需求发布
	 * 
	 * @param productsName
	 *            产品名称
	 * @param contactUsPhone
	 *            联系人电话
	 * @param description
	 *            描述
	 * @param cb
	 */
	public static void twitterAgentCreatedProduct(String productsName,
			String contactUsPhone, String description, Callback cb) {

		try {

			// Posts to the same insertQuery endpoint as twitterAgentProduct, but with the keys
			// prodname, phone and description.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("prodname", productsName);
			urls.put("phone", contactUsPhone);
			urls.put("description", description);
			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/twitter/insertQuery", urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * taks记录上传
	 * 
	 * @param twittername
	 * @param sellername
	 *            商家名称
	 * @param prodid
	 *            产品id
	 * @param description
	 * @param num
	 * @param ratio
	 * @param deviceid
	 *            可以为null
	 * @param cb
	 */
	public static void twitterAgentProduct(String twittername,
			String sellername, String prodid, String description, String num,
			String ratio, String deviceid, Callback cb) {

		try {

			// prodid is sent under the key bcid; deviceid is the only optional key and is omitted
			// when null.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("twittername", twittername);
			urls.put("sellername", sellername);
			urls.put("bcid", prodid);
			urls.put("description", description);
			urls.put("num", num);
			urls.put("ratio", ratio);
			if (deviceid != null)
				urls.put("deviceid", deviceid);

			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/twitter/insertQuery", urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * taks记录上传
	 * 
	 * @Description:退出任务
	 * @param twittername
	 * @param sellername
	 * @param prodid
	 * @param description
	 * @param num
	 * @param ratio
	 * @param deviceid
	 * @param cb
	 */
	public static void twitterAgentExitProduct(String twittername,
			String sellername, String prodid, String description, String num,
			String ratio, String deviceid, Callback cb) {
		try {

			// Same keys and values as twitterAgentProduct; only the target endpoint, commitAgent,
			// differs.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("twittername", twittername);
			urls.put("sellername", sellername);
			urls.put("bcid", prodid);
			urls.put("description", description);
			urls.put("num", num);
			urls.put("ratio", ratio);
			if (deviceid != null)
				urls.put("deviceid", deviceid);

			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/twitter/commitAgent", urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户是否存在某商品
	 * 
	 * @param username
	 * @param bcid
	 * @param cb
	 */
	public static void checkAgentProduct(String username, String bcid,
			Callback cb) {

		try {

			TreeMap<String, String> urls = new TreeMap<String, String>();
			// username is sent under the key twittername, as a GET query to queryAgent.
			urls.put("twittername", username);
			urls.put("bcid", bcid);

			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/twitter/queryAgent", urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same pair as checkAgentProduct, but under the keys username and bcid and by POST
	 * to submittwitteragent; neither value is checked for null.
	 */
	public static void postAgentProduct(String username, String bcid, Callback cb) {
		try {
			
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("username", username);
			urls.put("bcid", bcid);
			
			HttpWorker.getInstance().sendRequest("http://madata.hc360.com/mobilemai/userinfo/submittwitteragent",urls,HttpWorker.HTTPWORKERTYPE_POST,cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推客认证信息提交
	 * 
	 * @param username
	 * @param truename
	 * @param cardno
	 * @param frontpic
	 * @param backpic
	 * @param phone
	 * @param code
	 * @param type
	 * @param cb
	 */
	public static void twitterPostAuth(String username, String truename,
			String cardno, String frontpic, String backpic, String phone,
			String code, String type, Callback cb) {

		try {

			// All eight fields are put unconditionally, null values included, and POSTed to
			// authinput.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("username", username);
			urls.put("truename", truename);
			urls.put("cardno", cardno);
			urls.put("frontpic", frontpic);
			urls.put("backpic", backpic);
			urls.put("phone", phone);
			urls.put("code", code);
			urls.put("type", type);
			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/userinfo/authinput", urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取认证方式
	 * 
	 * @param uid
	 * @param cb
	 */
	public static void twitterGetAuthStatus(String uid, Callback cb) {
		try {
			// uid is appended raw to the query string, as in getShopInfo, so it must already be
			// URL-safe.
			String url = "http://madata.hc360.com/mobilemai/userinfo/authquery?username=" + uid;

			HttpWorker.getInstance().sendRequest(url, null,
					HttpWorker.HTTPWORKERTYPE_GET, cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取公司产品目录
	 * 
	 * @param uid
	 * @param pageno
	 * @param pageSize
	 */
	public static void companyProdusts(String uid, int pageno, int pageSize,
			Callback cb) {
		try {
			// The paging key here is page, not pageNow as in the product searches.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("username", uid);
			urls.put("page", String.valueOf(pageno));
			urls.put("pagesize", String.valueOf(pageSize));
			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/product/getProduct_categories", urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取个人推广产品列表
	 * 
	 * @param twittername
	 * @param flag
	 *            状态标识，作为 tag 参数上传
	 * @param page
	 * @param num
	 * @param cb
	 */
	public static void getShopAgentProdusts(String twittername, String flag,
			int page, int num, Callback cb) {
		try {
			// flag is forwarded unchanged as tag, while page and num are sent as decimal strings.
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("twittername", twittername);
			urls.put("tag", flag);
			urls.put("page", String.valueOf(page));
			urls.put("num", String.valueOf(num));
			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/userinfo/getprodlist", urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看售卖目录商品详情
	 * 
	 * @param username
	 * @param bcid
	 * @param cb
	 */
	public static void checkProductStatus(String username, String bcid,
			Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("username", username);
			urls.put("bcid", bcid);
			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/userinfo/getprodinfo", urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推客端删除推广
	 * 
	 * @param bcid
	 * @param twittername
	 * @param cb
	 */
	public static void twitterDelProduct(String bcid, String twittername,
			Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("bcid", bcid);
			urls.put("twittername", twittername);
			HttpWorker.getInstance().sendRequest(
					"http://madata.hc360.com/mobilemai/twitter/delTwitterPromotion", urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除供应信息
	 * 
	 * @param username
	 * @param pwd
	 *            Base64 编码后上传
	 * @param bcid
	 * @param cb
	 */
	public static void deleteProduct(String username, String pwd, String bcid,
			Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			// getBytes() uses the platform default charset, and Base64.DEFAULT wraps long output
			// and ends it with a newline; that encoded text is what is sent as pwd. A null pwd
			// throws here and is caught below, so nothing is sent.
			String encodepwd = Base64.encodeToString(pwd.getBytes(),
					Base64.DEFAULT);
			urls.put("pwd", encodepwd);
			urls.put("bcid", bcid);
			// username becomes the last path segment, so user "abc" gives .../deleteChance/abc;
			// this is the only address in this class that uses https.
			String targetUrl = String.format(
					"https://openapi.m.hc360.com/openapi/v1/sellerSupply/deleteChance/%s", username);
			HttpWorker.getInstance().sendRequest(targetUrl, urls,
					HttpWorker.HTTPWORKERTYPE_POST, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 获取验证码
	 */
	public static void getVerificationCode(String phone, String type, Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("phone", phone);
			urls.put("type", type);
			// The endpoint comes from HttpUrlManager rather than a literal, as it does in
			// getBindPhone and getCheckPhone.
			HttpWorker.getInstance().sendRequest(HttpUrlManager.VERIFICATIONCODE, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 获取已绑定手机号码
	 * @param twittername
	 */
	public static void getBindPhone(String twittername, Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			urls.put("twittername", twittername);
			HttpWorker.getInstance().sendRequest(HttpUrlManager.GETBINDPHONE, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 验证手机号码是否重复
	 * @param phone
	 */
	public static void getCheckPhone(String phone, Callback cb) {
		try {
			TreeMap<String, String> urls = new TreeMap<String, String>();
			// The number is sent under the key tel, not phone as in getVerificationCode.
			urls.put("tel", phone);
			HttpWorker.getInstance().sendRequest(HttpUrlManager.GETCHECKPHONE, urls,
					HttpWorker.HTTPWORKERTYPE_GET, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
