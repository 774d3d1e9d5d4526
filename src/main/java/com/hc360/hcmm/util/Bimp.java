package com.hc360.hcmm.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品时选中的图片，各页面共用
 */
public class Bimp {
	/** 已处理的图片数 */
	public static int max = 0;
	/** 已解码的图片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 图片路径，本地文件或网络地址 */
	public static List<String> drr = new ArrayList<String>();
}
