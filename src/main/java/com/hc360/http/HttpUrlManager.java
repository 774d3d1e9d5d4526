/*
 * Collects the addresses the app talks to. It holds fixed endpoint strings for the data and
 * openapi services, plus static helpers that build page URLs by adding a user name or product
 * values to a fixed base. The helpers keep no state and insert each value exactly as given, with
 * no encoding.
 */
package com.hc360.http;

public class HttpUrlManager {

	public static final String MMLIST = "http://app.shop.example/Maimai/list.html";
	public static final String FAQ = "http://app.shop.example/Maimai/FAQ.html";

	// 我的收益页面
    public static String getShouYiUrl (String username){
        // The result is the income page with the value as its username parameter, e.g. "amy" gives
        // myincome.html?username=amy.
        return "http://app.shop.example/Maimai/myincome.html?username=" + username;
    }

	// 预览我的店铺
    public static String getSeeMyShop (String username){
        // The same kind of value goes in as twittername here, not as username.
        return "http://app.shop.example/Maimai/preview-1.html?twittername=" + username;
    }

	// 分享商品链接
    public static String getShareProduct (String user, String bcid, String twittername){
        // The three values follow a single '?' and are joined by commas rather than ampersands,
        // with a=mm and orderSource=mmshare fixed; bcid=7, user=u, twittername=t gives
        // m.html?pid=7,uid=u,a=mm,orderSource=mmshare,twittername=t.
        return "http://app.shop.example/m.html?pid=" +  bcid + ",uid=" + user + ",a=mm,orderSource=mmshare,twittername=" + twittername;
    }

	public static final String GETSHOPINFO = "http://data.shop.example/mobilemai/twitter/getShopInfo";
	// mai/twitter/getShopInfo 查询用户的店铺信息-申请代理商
	public static final String TWITTERAPPLICATION = "http://data.shop.example/mobilemai/twitter/insertQuery";
	// mai/twitter/insertQuery 申请代理商

    // 我的订单，未登录时返回首页
    public static String getMydingdan (String user){
        String url = "";
        // Only null selects the home page; an empty string still goes to the unpaid-orders page as
        // nopay.html?username= with nothing after the equals sign.
        if(user==null){
            url =  "http://wx.shop.example";
        }else{
            url = "http://app.shop.example/Maimai/nopay.html?username=" + user;
        }
        return url;
    }

	/**
	 * This address already carries its full query (type, kind, mainind), so it can be used without
	 * adding parameters.
	 */
	public static final String MAINSCROLLDATAURL = "http://data.shop.example/mobileweb/m/get/Ad?type=4&kind=1&mainind=999";
	public static final String HCWXSEARCH = "http://data.shop.example/mobilemai/product/getproduct";
	public static final String HCWXSEARCHCOMPANY = "http://data.shop.example/mobilemai/product/getCompany";
	public static final String MODIFYSHOPINFO = "http://data.shop.example/mobilemai/twitter/updateShop";
	// 修改店铺信息
	public static final String TWITTERGETAUTHCODE = "http://data.shop.example/mobilemai/userinfo/authquery";
	// 查询用户认证状态
	public static final String TWITTERPOSTAUTH = "http://data.shop.example/mobilemai/userinfo/authinput";
	// 用户信息认证
	public static final String TWITTERCHECKAGENT = "http://data.shop.example/mobilemai/twitter/queryAgent";
	public static final String TWITTERCOMMITAGENT = "http://data.shop.example/mobilemai/twitter/commitAgent";
	// 代理商推广商品
	public static final String POSTAGENTPRO = "http://data.shop.example/mobilemai/userinfo/submittwitteragent";
	//提交代理商推广商品
	public static final String GETAGENTPROS = "http://data.shop.example/mobilemai/userinfo/getprodlist";
	//批量查询代理商推广商品列表
	public static final String TWITTERDELETEPRO = "http://data.shop.example/mobilemai/twitter/delTwitterPromotion";
	// mai/twitter/delTwitterPromotion 删除代理商推广商品
	public static final String COMANYPRODUCTS = "http://data.shop.example/mobilemai/product/getProduct_categories";
	public static final String MARKETINDUSTRYPROS = "http://data.shop.example/mobilemai/product/getgoldproduct";
	//商品列表
	public static String VERIFICATIONCODE = "http://data.shop.example/mobilemai/sms/getcheckcode";
	/**
	 * Unlike most neighbours, this one and the two beside it are not final, so they can be
	 * reassigned at run time.
	 */
	public static String GETBINDPHONE = "http://data.shop.example/mobilemai/twitter/getBandPhone";
	public static String GETCHECKPHONE = "http://data.shop.example/mobilemai/twitter/queryMobileBandFlag";
	public static final String CHECKPROSTATUS = "http://data.shop.example/mobilemai/userinfo/getprodinfo";


	// openapi相关接口
	/** 发布商品 */
	public static final String POSTPRODUCTDATA = "http://openapi.shop.example/openapi/v1/product/add";
	// 编辑商品
	public static final String UPDATEPRODUCTDATA = "http://openapi.shop.example/openapi/v1/product/update";
	// 删除商品
	public static final String DELETEPRO = "http://openapi.shop.example/openapi/v1/sellerSupply/deleteChance/%s";

	public static final String OPENSEARCH= "http://z.shop.example/getmmtlast.cgi";
}
