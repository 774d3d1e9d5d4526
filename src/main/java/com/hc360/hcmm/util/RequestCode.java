/*
 * Distinct integer request codes, numbered in sequence from 10000 to 10026, plus LOADING_FAIL kept
 * apart at 20000.
 */
package com.hc360.hcmm.util;

public class RequestCode {

	public final static int SEARCH_GRID = 10000;
	public final static int SEARCH_LIST = 10001;
	public final static int PRODUCT_INFO = 10002;
	public final static int PRODUCT_INFO_SAME = 10003;
	public final static int INDUSTRY_CLASSIFY = 10004;
	public final static int INDUSTRY_CLASSIFY_SUB = 10005;
	public final static int SEARCH_STORE_LIST = 10006;
	public final static int SEARCH_TYPE_LIST = 10007;
	public final static int ADD_COLLECT = 10008;
	public final static int REMOVE_COLLECT = 10009;
	public final static int SEARCH_TYPE_MAIN_LIST = 10010;
	public final static int SEARCH_TYPE_SUB_LIST = 10011;
	public final static int SEARCH_TYPE_SUB_LIST_BRAND = 10012;
	/* 注册相关 */
	public final static int REGIST_TESTING = 10013;
	public final static int REGIST_SEND_SMS = 10014;
	public final static int REGIST_ACCOUNT = 10015;
	public final static int RESET_PASS = 10016;

	/* 商品管理相关 */
	public final static int PRODUCT_MANAGE = 10017;
	public final static int PRODUCT_GET_SHARE = 10018;
	public final static int PRODUCT_SAVE_SHARE = 10019;
	public final static int RRODUCT_REPEAT = 10020;
	public final static int RRODUCT_SHELVES = 10021;
	public final static int RRODUCT_DELECT = 10022;
	/**
	 * This value, 10023, is the same as SetOnTouchImageScroll.GOIMAGEANDTEXT.
	 */
	public final static int RRODUCT_KEY_REPEAT = 10023;

	/**
	 * The numbers continue after the product-management group, so a new code would take 10027, the
	 * next unused value.
	 */
	public final static int SEARCH_LIST_RECOMMEND = 10024;
	public final static int SEARCH_LIST_RECOMMEND_PRICE = 10025;
	
	public final static int COLLECT_SYNC = 10026;
	
	/**
	 * Set at 20000, outside the 10000-series request codes.
	 */
	public final static int LOADING_FAIL = 20000;
}
