/*
 * Holds a page of search results in public fields. It carries request-level values (interface flag
 * and index, parameter name, keyword digest, result counts) and a list of SearchResultInfo
 * records, one per hit. Its request-level shape matches ProductEntity minus the three product-list
 * strings, but the two are unrelated types and nothing here converts between them.
 * SearchResultInfo is a non-static inner class with no serialVersionUID, so it needs an enclosing
 * instance and its serialized form depends on its exact member list.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchStoreListEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * As a public field, its name is used as is by field-based mapping, unlike ProductEntity,
	 * where the accessors expose it as searchInterface.
	 */
	public boolean isSearchInterface =false;// 用来判断是哪个接口的数据
	public String searchResultfoParameterName;
	public String searchKeyWordMd5;
	public int searchInterfaceIndex;
	public String searchResultfoAllNum;
	public String searchResultfoNum;

	public ArrayList<SearchResultInfo> searchResultInfo;

	public class SearchResultInfo implements Serializable {
		public String searchResultfoSortnum;
		public String searchResultfoProviderid;// 商品的供应商ID
		public String searchResultfoImageSmall;// 小图URL
		public String searchResultfoImageBig;// 大图URL
		public String searchResultfoUrl;
		public String searchResultfoMiUrl;// 往来贸易的跳转地址
		public String searchResultfoTitle;// 标题
		public String searchResultfoClass;// 商品的级别
		public String searchResultfoMeasureUnit;// 商品的计量单位
		public String searchResultfoPublicTime;
		public String searchResultfoEndTime;
		public String searchResultfoBespeakAmount;
		public String searchResultfoUnitPrice;
		public String searchResultfoCompany;// 公司名
		public String searchResultfoZone;// 地区
		public String searchResultfoUserName;
		public String searchResultfoBrand;// 品牌
		public String searchResultfoPaNum;
		public String searchResultfoBm;
		public String searchResultfoText;
		public String searchResultfoTp;
		public String searchResultfoReadNum;
		public String searchResultfoReplyNum;
		public String searchResultfoRforumclass;
		public String searchResultfoFbIndexPage;
		public String searchResultfommt;
		public String searchResultfoAs;
		public String searchResultfoMiniShop;
		public String searchResultfoId;
		public String searchResultfoTrading;// 是否支持交易
		public String searchResultfoSecurity;// 是否支持安全交易
		public String searchResultfoWireless;// 是否支持手机贸易
		public String searchResultfoMallMark;// 是否是商城标识
		public String searchResultfoPayMethod;
	}

}
