/*
 * Orders price entries numerically by the text before the first '/', so "12.5/x" compares as 12.5;
 * a price with no slash, or one starting with a slash, is parsed whole. Returns -1, 0 or 1 from
 * the float difference, and a non-numeric prefix throws NumberFormatException.
 */
package com.hc360.hcmm.util;

import com.hc360.hcmm.entity.ProductInfoEntity;

import java.util.Comparator;

public class ContentComparatorInt implements Comparator<ProductInfoEntity.Prices>{    
    @Override
    public int compare(ProductInfoEntity.Prices lhs, ProductInfoEntity.Prices rhs) {
    	String myprice1 = lhs.price;
    	String myprice2 = rhs.price;
    	// 只比较"/"之前的价格部分
    	int num1 = lhs.price.indexOf("/");
    	if (num1 > 0) {
    		myprice1 = lhs.price.substring(0, num1);
    	}
    	int num2 = rhs.price.indexOf("/");
    	if (num2 > 0) {
    		myprice2 = rhs.price.substring(0, num2);
    	}
    	int res = 0;
    	if (myprice1!= null && myprice2 != null) {
    		float num = Float.valueOf(myprice1) - Float.valueOf(myprice2);
    		if (num != 0) {
    			if (num > 0) {
    				res = 1;
    			}else {
    				res =  -1;
    			}
    		} 
    	}
    	
    	return res ;
    }
    
}
