/*
 * Holds one page of search results as a serializable bean. The outer object carries request-level
 * values: result counts, a keyword digest, an interface index and three product-list strings. It
 * also holds the list of per-hit records, and the inner SearchResautlItem carries one hit's
 * fields. Each value is read and written through a plain getter/setter pair with no checks,
 * conversion or defaults beyond Java's, so the code that fills it decides the format. Items are
 * inner (non-static) objects tied to an enclosing ProductEntity, and the list held here is shared
 * by reference with whoever set it.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * serialVersionUID is fixed at 1, so serialized forms of this outer class stay readable across
 * edits as long as field types remain compatible; the inner item class declares no such identifier
 * of its own.
 */
public class ProductEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts false and changes only through setSearchInterface. Because the accessors are named
	 * isSearchInterface and setSearchInterface, bean-based tools see a property called
	 * searchInterface, while field-based tools see isSearchInterface; code that maps this object
	 * by name must use the matching one.
	 */
	private boolean isSearchInterface = false;// 用来判断是哪个接口的数据
	private String searchResultfoParameterName;
	private String searchKeyWordMd5;
	/**
	 * Result totals are kept as text, not numbers, so anything doing arithmetic on
	 * searchResultfoAllNum or searchResultfoNum has to parse them and handle null or non-numeric
	 * strings itself.
	 */
	private String searchResultfoAllNum;
	private String searchResultfoNum;
	/**
	 * Stays null until setSearchResultInfo is called; no empty list is created, so readers must
	 * check for null before iterating.
	 */
	private List<SearchResautlItem> searchResultInfo;
	/**
	 * Primitive int, so an index that was never set reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int searchInterfaceIndex;
	/**
	 * selfprods, agentedprods and queryagentprods are opaque strings stored and returned
	 * unchanged; nothing here parses them or relates them to each other.
	 */
	private String selfprods;
	private String agentedprods;
	private String queryagentprods;
	
	public boolean isSearchInterface() {
		return isSearchInterface;
	}
	public void setSearchInterface(boolean isSearchInterface) {
		this.isSearchInterface = isSearchInterface;
	}
	public String getSearchResultfoParameterName() {
		return searchResultfoParameterName;
	}
	public void setSearchResultfoParameterName(String searchResultfoParameterName) {
		this.searchResultfoParameterName = searchResultfoParameterName;
	}
	public String getSearchKeyWordMd5() {
		return searchKeyWordMd5;
	}
	public void setSearchKeyWordMd5(String searchKeyWordMd5) {
		this.searchKeyWordMd5 = searchKeyWordMd5;
	}
	public String getSearchResultfoAllNum() {
		return searchResultfoAllNum;
	}
	public void setSearchResultfoAllNum(String searchResultfoAllNum) {
		this.searchResultfoAllNum = searchResultfoAllNum;
	}
	public String getSearchResultfoNum() {
		return searchResultfoNum;
	}
	public void setSearchResultfoNum(String searchResultfoNum) {
		this.searchResultfoNum = searchResultfoNum;
	}
	public List<SearchResautlItem> getSearchResultInfo() {
		return searchResultInfo;
	}
	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes made through
	 * either reference, including added or removed items, show up in both places; passing null
	 * clears the results.
	 */
	public void setSearchResultInfo(List<SearchResautlItem> searchResultInfo) {
		this.searchResultInfo = searchResultInfo;
	}
	public int getSearchInterfaceIndex() {
		return searchInterfaceIndex;
	}
	public void setSearchInterfaceIndex(int searchInterfaceIndex) {
		this.searchInterfaceIndex = searchInterfaceIndex;
	}
	public String getSelfprods() {
		return selfprods;
	}
	public void setSelfprods(String selfprods) {
		this.selfprods = selfprods;
	}
	public String getAgentedprods() {
		return agentedprods;
	}
	public void setAgentedprods(String agentedprods) {
		this.agentedprods = agentedprods;
	}
	public String getQueryagentprods() {
		return queryagentprods;
	}
	public void setQueryagentprods(String queryagentprods) {
		this.queryagentprods = queryagentprods;
	}


	/**
	 * One search hit. As a non-static inner class it can only be created through an existing
	 * ProductEntity, for example outer.new SearchResautlItem(), and serializing an item also
	 * writes that enclosing instance. It declares no serialVersionUID, so Java derives one from
	 * the class structure; adding, removing or retyping a member changes it and makes previously
	 * serialized items unreadable.
	 */
	public class SearchResautlItem implements Serializable {
		/**
		 * The sort number is a string, so comparing it as text orders "10" before "9"; parse it to
		 * an integer before sorting numerically.
		 */
		private String searchResultfoSortnum;
		/**
		 * title and searchResultfoTitle are separate fields with separate accessors; setting one
		 * leaves the other untouched, so producers must fill whichever one their readers use.
		 */
		private String title;
		private String searchResultfoDistance;// 距离
		private String searchResultfoPublicYearTime;// 发布时间
		private String searchResultfoProviderid;// 商品的供应商ID
		private String searchResultfoImageSmall;// 小图URL
		private String searchResultfoImageBig;// 大图URL
		private String searchResultfoUrl;
		private String searchResultfoMiUrl;// 往来贸易的跳转地址
		private String searchResultfoTitle;// 标题
		
		private String searchResultfoClass;// 商品的级别
		private String searchResultfoMeasureUnit;// 商品的计量单位
		/**
		 * Publish and end times are plain strings with no format enforced here; any date parsing
		 * or comparison happens in the code that reads them.
		 */
		private String searchResultfoPublicTime;
		private String searchResultfoEndTime;
		private String searchResultfoBespeakAmount;
		/**
		 * Unit price is text as well and may hold non-numeric content, so convert it and handle
		 * failure before calculating with it.
		 */
		private String searchResultfoUnitPrice;
		private String searchResultfoCompany;// 公司名
		private String searchResultfoZone;// 地区
		private String searchResultfoUserName;
		private String searchResultfoBrand;// 品牌
		private String searchResultfoPaNum;
		private String searchResultfoBm;
		private String searchResultfoText;
		private String searchResultfoTp;
		private String searchResultfoReadNum;
		private String searchResultfoReplyNum;
		private String searchResultfoRforumclass;
		private String searchResultfoFbIndexPage;
		private String searchResultfommt;
		private String searchResultfoAs;
		private String searchResultfoMiniShop;
		private String searchResultfoId;
		/**
		 * The four support flags are Strings, not booleans, so an unset flag is null rather than
		 * false, and which string means yes depends on the producer.
		 */
		private String searchResultfoTrading;// 是否支持交易
		private String searchResultfoSecurity;// 是否支持安全交易
		private String searchResultfoWireless;// 是否支持手机贸易
		private String searchResultfoMallMark;// 是否是商城标识
		private String searchResultfoPayMethod;
		/**
		 * The field is named commissionratio but its accessors use Commission_ratio, so bean
		 * introspection exposes a property named commission_ratio while field-based mapping sees
		 * commissionratio; keep both names in mind when renaming either side.
		 */
		private String commissionratio;
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSearchResultfoDistance() {
			return searchResultfoDistance;
		}
		public void setSearchResultfoDistance(String searchResultfoDistance) {
			this.searchResultfoDistance = searchResultfoDistance;
		}
		public String getSearchResultfoPublicYearTime() {
			return searchResultfoPublicYearTime;
		}
		public void setSearchResultfoPublicYearTime(String searchResultfoPublicYearTime) {
			this.searchResultfoPublicYearTime = searchResultfoPublicYearTime;
		}
		public String getSearchResultfoSortnum() {
			return searchResultfoSortnum;
		}
		public void setSearchResultfoSortnum(String searchResultfoSortnum) {
			this.searchResultfoSortnum = searchResultfoSortnum;
		}
		public String getSearchResultfoProviderid() {
			return searchResultfoProviderid;
		}
		public void setSearchResultfoProviderid(String searchResultfoProviderid) {
			this.searchResultfoProviderid = searchResultfoProviderid;
		}
		public String getSearchResultfoImageSmall() {
			return searchResultfoImageSmall;
		}
		public void setSearchResultfoImageSmall(String searchResultfoImageSmall) {
			this.searchResultfoImageSmall = searchResultfoImageSmall;
		}
		public String getSearchResultfoImageBig() {
			return searchResultfoImageBig;
		}
		public void setSearchResultfoImageBig(String searchResultfoImageBig) {
			this.searchResultfoImageBig = searchResultfoImageBig;
		}
		public String getSearchResultfoUrl() {
			return searchResultfoUrl;
		}
		public void setSearchResultfoUrl(String searchResultfoUrl) {
			this.searchResultfoUrl = searchResultfoUrl;
		}
		public String getSearchResultfoMiUrl() {
			return searchResultfoMiUrl;
		}
		public void setSearchResultfoMiUrl(String searchResultfoMiUrl) {
			this.searchResultfoMiUrl = searchResultfoMiUrl;
		}
		public String getSearchResultfoTitle() {
			return searchResultfoTitle;
		}
		public void setSearchResultfoTitle(String searchResultfoTitle) {
			this.searchResultfoTitle = searchResultfoTitle;
		}
		public String getSearchResultfoClass() {
			return searchResultfoClass;
		}
		public void setSearchResultfoClass(String searchResultfoClass) {
			this.searchResultfoClass = searchResultfoClass;
		}
		public String getSearchResultfoMeasureUnit() {
			return searchResultfoMeasureUnit;
		}
		public void setSearchResultfoMeasureUnit(String searchResultfoMeasureUnit) {
			this.searchResultfoMeasureUnit = searchResultfoMeasureUnit;
		}
		public String getSearchResultfoPublicTime() {
			return searchResultfoPublicTime;
		}
		public void setSearchResultfoPublicTime(String searchResultfoPublicTime) {
			this.searchResultfoPublicTime = searchResultfoPublicTime;
		}
		public String getSearchResultfoEndTime() {
			return searchResultfoEndTime;
		}
		public void setSearchResultfoEndTime(String searchResultfoEndTime) {
			this.searchResultfoEndTime = searchResultfoEndTime;
		}
		public String getSearchResultfoBespeakAmount() {
			return searchResultfoBespeakAmount;
		}
		public void setSearchResultfoBespeakAmount(String searchResultfoBespeakAmount) {
			this.searchResultfoBespeakAmount = searchResultfoBespeakAmount;
		}
		public String getSearchResultfoUnitPrice() {
			return searchResultfoUnitPrice;
		}
		public void setSearchResultfoUnitPrice(String searchResultfoUnitPrice) {
			this.searchResultfoUnitPrice = searchResultfoUnitPrice;
		}
		public String getSearchResultfoCompany() {
			return searchResultfoCompany;
		}
		public void setSearchResultfoCompany(String searchResultfoCompany) {
			this.searchResultfoCompany = searchResultfoCompany;
		}
		public String getSearchResultfoZone() {
			return searchResultfoZone;
		}
		public void setSearchResultfoZone(String searchResultfoZone) {
			this.searchResultfoZone = searchResultfoZone;
		}
		public String getSearchResultfoUserName() {
			return searchResultfoUserName;
		}
		public void setSearchResultfoUserName(String searchResultfoUserName) {
			this.searchResultfoUserName = searchResultfoUserName;
		}
		public String getSearchResultfoBrand() {
			return searchResultfoBrand;
		}
		public void setSearchResultfoBrand(String searchResultfoBrand) {
			this.searchResultfoBrand = searchResultfoBrand;
		}
		public String getSearchResultfoPaNum() {
			return searchResultfoPaNum;
		}
		public void setSearchResultfoPaNum(String searchResultfoPaNum) {
			this.searchResultfoPaNum = searchResultfoPaNum;
		}
		public String getSearchResultfoBm() {
			return searchResultfoBm;
		}
		public void setSearchResultfoBm(String searchResultfoBm) {
			this.searchResultfoBm = searchResultfoBm;
		}
		public String getSearchResultfoText() {
			return searchResultfoText;
		}
		public void setSearchResultfoText(String searchResultfoText) {
			this.searchResultfoText = searchResultfoText;
		}
		public String getSearchResultfoTp() {
			return searchResultfoTp;
		}
		public void setSearchResultfoTp(String searchResultfoTp) {
			this.searchResultfoTp = searchResultfoTp;
		}
		public String getSearchResultfoReadNum() {
			return searchResultfoReadNum;
		}
		public void setSearchResultfoReadNum(String searchResultfoReadNum) {
			this.searchResultfoReadNum = searchResultfoReadNum;
		}
		public String getSearchResultfoReplyNum() {
			return searchResultfoReplyNum;
		}
		public void setSearchResultfoReplyNum(String searchResultfoReplyNum) {
			this.searchResultfoReplyNum = searchResultfoReplyNum;
		}
		public String getSearchResultfoRforumclass() {
			return searchResultfoRforumclass;
		}
		public void setSearchResultfoRforumclass(String searchResultfoRforumclass) {
			this.searchResultfoRforumclass = searchResultfoRforumclass;
		}
		public String getSearchResultfoFbIndexPage() {
			return searchResultfoFbIndexPage;
		}
		public void setSearchResultfoFbIndexPage(String searchResultfoFbIndexPage) {
			this.searchResultfoFbIndexPage = searchResultfoFbIndexPage;
		}
		public String getSearchResultfommt() {
			return searchResultfommt;
		}
		public void setSearchResultfommt(String searchResultfommt) {
			this.searchResultfommt = searchResultfommt;
		}
		public String getSearchResultfoAs() {
			return searchResultfoAs;
		}
		public void setSearchResultfoAs(String searchResultfoAs) {
			this.searchResultfoAs = searchResultfoAs;
		}
		public String getSearchResultfoMiniShop() {
			return searchResultfoMiniShop;
		}
		public void setSearchResultfoMiniShop(String searchResultfoMiniShop) {
			this.searchResultfoMiniShop = searchResultfoMiniShop;
		}
		public String getSearchResultfoId() {
			return searchResultfoId;
		}
		public void setSearchResultfoId(String searchResultfoId) {
			this.searchResultfoId = searchResultfoId;
		}
		public String getSearchResultfoTrading() {
			return searchResultfoTrading;
		}
		public void setSearchResultfoTrading(String searchResultfoTrading) {
			this.searchResultfoTrading = searchResultfoTrading;
		}
		public String getSearchResultfoSecurity() {
			return searchResultfoSecurity;
		}
		public void setSearchResultfoSecurity(String searchResultfoSecurity) {
			this.searchResultfoSecurity = searchResultfoSecurity;
		}
		public String getSearchResultfoWireless() {
			return searchResultfoWireless;
		}
		public void setSearchResultfoWireless(String searchResultfoWireless) {
			this.searchResultfoWireless = searchResultfoWireless;
		}
		public String getSearchResultfoMallMark() {
			return searchResultfoMallMark;
		}
		public void setSearchResultfoMallMark(String searchResultfoMallMark) {
			this.searchResultfoMallMark = searchResultfoMallMark;
		}
		public String getSearchResultfoPayMethod() {
			return searchResultfoPayMethod;
		}
		public void setSearchResultfoPayMethod(String searchResultfoPayMethod) {
			this.searchResultfoPayMethod = searchResultfoPayMethod;
		}
		
		public String getCommission_ratio() {
			return commissionratio;
		}
		public void setCommission_ratio(String commission_ratio) {
			this.commissionratio = commission_ratio;
		}
	}

}
