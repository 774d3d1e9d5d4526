/*
 * Describes one product's detail data as a serializable object with public fields. These cover the
 * core Product record, pictures and introduction text, SKU combinations with their parameters,
 * price lists, attribute name/value pairs and the supplier's company details. Each nested type is
 * an inner (non-static) class, so creating one needs an enclosing instance, for example info.new
 * Prices() or sku.new Parameters(). Serializing a nested object also writes its enclosing one.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

public class ProductInfoEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	

	public Product product;
	public List<String> introPicpath;
	public String introduce;
	public List<SkuVoList> skuVolist;
	public String isSecurity;
	public String updatetime;
	public String providerid;
	public String priceType;
	public String activePrice;
	public List<RangePrices> rangePrices;
	public List<Prices> prices;
	public List<SkuParam> skuParam;
	
	public List<ProduceData> produceData;
	/**
	 * The field and its type share the name companyInfo; in type positions the name means the
	 * class, in expressions it means this field.
	 */
	public companyInfo companyInfo;
	public String flag;
	
	
	
	public class ProduceData implements Serializable{
		private static final long serialVersionUID = 1L;
		public String name;
		public String value;
		
	}
	
	
	public class companyInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String username;
		public String name;
		public String pubdate;
		public String updatetime;
		public String telephone;
		public String tel400;
		public String qqnumber;
		public String mPhone;
		public String address;
		public String cityname;
		public String mmtages;
		public String bondLevel;
		public String isInvoice;
		public String isBondType;
		public String freightType;
		public String companyintro;
		
		public String mainpro;
		public String memtypeid;		
		public String timelimit;
	}
	
	public class SkuParam implements Serializable{
		private static final long serialVersionUID = 1L;
		public String bcid;
		public String skuParamName;
		/**
		 * Both arrays stay null until outside code assigns them, and this class keeps them exactly
		 * as given.
		 */
		public String[] paramValues;
		public String[] noRepeatValues;
		
		
	}
	
	
	
	public class SkuVoList implements Serializable{
		private static final long serialVersionUID = 1L;
		public String bcid;
		public String storeNum;
		public String skuid;
		public String skuStr;
		public String skuvalue;
		public String unitprice;
		public List<Parameters> parameters;
		
		
		
		/**
		 * Nested two levels deep, so an instance needs a SkuVoList, which in turn needs a
		 * ProductInfoEntity.
		 */
		public class Parameters implements Serializable{
			private static final long serialVersionUID = 1L;
			public String parameterPicurl;
			public String parameterName;
			public String parameterValue;
			
			
			
		}
		
		
	}
	
	public class Product implements Serializable {
		private static final long serialVersionUID = 1L;
		public String bcid;
		public String title;
		public String unit;
		public String minordernum;
		public String[] picpath;
		public String isSupportTrade;
		public String pricerange;
		public String supplySum;
	}
	
	
	public class RangePrices implements Serializable {
		private static final long serialVersionUID = 1L;
		public String price;
		public String num;
	}
	
	
	
	public class Prices implements Serializable {
		private static final long serialVersionUID = 1L;
		public String intervalPriceStr;
		public String price;
	}
	
}
