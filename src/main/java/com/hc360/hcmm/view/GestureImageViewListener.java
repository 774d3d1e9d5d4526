package com.hc360.hcmm.view;

/**
 * 
 *	用以处理图片拖动时的边界判断
 */
public interface GestureImageViewListener {
 // 当图片中心点发生改变时callback
 void onPosition(float x, float y);
        
 //图片缩放时的callback，返回当前的缩放比例
 void onScale(float scale);
        
 //屏幕上任意一点被响应后的callback
 void onTouch(float x, float y);

}
