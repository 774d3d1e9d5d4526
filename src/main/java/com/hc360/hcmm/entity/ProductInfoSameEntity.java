/*
 * Holds a list of short product summaries (id, title, pictures, price range, unit and trade flag)
 * as public fields; the list stays null until assigned, and LstResult instances need an enclosing
 * object.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfoSameEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<LstResult> lstResult;
	public class LstResult implements Serializable {
		public String bcid;
		public String title;
		public String[] picpath;
		public String pricerange;
		public String unit;
		public String isSupportTrade;

	}

}
