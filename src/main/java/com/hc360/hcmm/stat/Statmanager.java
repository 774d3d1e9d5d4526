/*
 * Wraps the Baidu mobile statistics StatService behind one shared instance and holds the event ids
 * and label strings passed to it. Screens call onResume and onPause to forward their lifecycle,
 * and onEvent to record a named event with a label. The user value that getInstance stores is kept
 * on the instance, but none of these calls sends it.
 */
package com.hc360.hcmm.stat;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class Statmanager {
	private static Statmanager instance = null;
	/**
	 * Set only through getInstance and setUser and read back by getUser; no stat call in this
	 * class uses it.
	 */
	private String user;
	
	/**
	 * The instance is built once under the class lock. Every call, the first included, overwrites
	 * user with its argument, so the latest caller's value applies to all holders.
	 */
	public static Statmanager getInstance(String user) {
		if (null == instance) {
			synchronized(Statmanager.class) {
				if (null == instance) {
					instance = new Statmanager();
				}
			}
		}
		instance.user = user;
		return instance;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	
	
	/**
	 * Both lifecycle calls pass only the context, and user is never attached.
	 */
	public void onPause(Context context) {
		StatService.onPause(context);
	}
	
	public void onResume(Context context) {
		StatService.onResume(context);
	}
	
	/**
	 * Each call records one occurrence, since the count argument is fixed at 1, with event_id as
	 * the event and lable as its label.
	 */
	public void onEvent(Context context, String event_id, String lable) {
		//触发用户自定义的event的事件
		StatService.onEvent(context, event_id, lable, 1);
	}
	
	//=======================================首页====================================//
	public static final String stat_event_start="0";//打开应用
	/**
	 * The start and end ids are the bare strings "0" and "1", unlike the word-based ids below.
	 */
	public static final String stat_event_end="1";//关闭应用
	public static final String stat_event_mmhom="mmhom";//进入首页
	/**
	 * onEvent sends the string value, not the constant name, so editing a value changes the id
	 * recorded for that event.
	 */
	public static final String stat_event_homadclick="homadclick";//广告点击
	
	//=======================================登录====================================//
	public static final String stat_event_loginresult="loginresult";    //登录结果
	
	//=======================================注册====================================//
	public static final String stat_event_registevent="registevent";	//注册结果
	
	//=======================================找回密码====================================//
	public static final String stat_event_resetpassword="resetpassword";    //找回密码点击事件
	public static final String stat_event_resetpasswordresult="resetpasswordresult";    //找回密码结果
	
	//=======================================添加产品分析====================================//
	public static final String stat_event_addpropostevent="addpropostevent";    //提交添加产品
	public static final String stat_event_addproevent="addproevent";    //操作添加产品
	public static final String stat_event_selectaddpro="selectaddpro";    //添加产品点击
	
	//=======================================编辑产品分析====================================//
	public static final String stat_event_proeditpostevent="proeditpostevent";    //提交编辑产品
	/**
	 * As in the add flow, the submit (proeditpostevent) and the in-page operations (proeditevent)
	 * use separate ids.
	 */
	public static final String stat_event_proeditevent="proeditevent";    //操作编辑产品
	public static final String stat_event_procopyevent="procopyevent";    //复制产品
	public static final String stat_event_prodelevent="prodelevent";    //删除产品
	public static final String stat_event_returnevent="returnevent";    //返回
	
	//=======================================其它====================================//
	public static final String stat_event_shopdetail="shopdetail";    //另开页隐藏BAR
	public static final String stat_event_searchnodata="searchnodata";    //搜索结果无数据
	public static final String stat_event_prosharesucc="prosharesucc";    //分享成功
	public static final String stat_event_proshareevent="proshareevent";    //产品分享
	/**
	 * stat_event_sharesuccess and stat_event_prosharesucc hold different strings, so success
	 * events sent under one are recorded under a different id from the other.
	 */
	public static final String stat_event_sharesuccess="sharesuccess";    //分享成功
	
	//=======================================重要业务数据运营分析（1）商铺点击分析====================================//
	public static final String stat_event_tag_procalltel="procall";    //产品列表拨打电话图标
	public static final String stat_event_calltel="calltel";    //拨打电话
	/**
	 * The values of the tag constants need not match their names: this group holds "zonghe",
	 * "yongjin" and "fujin", and the procall tag above holds "procall".
	 */
	public static final String stat_event_tag_searchresult_zh="zonghe";    //综合
	public static final String stat_event_tag_searchresult_yj="yongjin";    //佣金
	public static final String stat_event_tag_searchresult_lbs="fujin";    //LBS
	public static final String stat_event_tag_marketdynamic_list="list";    //按分类列表
	public static final String stat_event_tag_marketdynamic_bd="bd";    //百度
	public static final String stat_event_searchresult="searchresult";    //搜索结果
	public static final String stat_event_comsearchresult="comsearchresult";    //搜索结果点击
	public static final String stat_event_promarketdynamicevent="promarketdynamicevent";    //地区市场动态
	public static final String stat_event_agentproevent="agentproevent";    //代销产品
	public static final String stat_event_agentprosucc="agentprosucc";    //代销产品成功
	public static final String stat_event_authevent="authevent";    //认证
	public static final String stat_event_authpostevent="authpostevent";    //认证提交
	public static final String stat_event_mshopedit="mshopedit";    //店铺编辑
	public static final String stat_event_mshopcopy="mshopcopy";    //店铺复制
	public static final String stat_event_mshopshare="mshopshare";    //店铺分享
	public static final String stat_event_tag_editpro_mine="mine";    //我的产品
	public static final String stat_event_tag_editpro_agent="agent";    //代销产品
	public static final String stat_event_promarketevent="promarketevent";    //产品搜索
	
	//=======================================重要业务数据运营分析（2）T+1 货款数据分析====================================//
	public static final String stat_event_tag_productdetail_proweb="web";    //产品详情网址点击
	public static final String stat_event_tag_productdetail_upproweb="upweb";    //产品网址上传点击
	public static final String stat_event_tag_productdetail_tel="tel";    //产品详情电话拨打
	public static final String stat_event_tag_productdetail_company="company";    //产品详情点击进入公司排行榜
	public static final String stat_event_productdetail="productdetail";    //商品详情
	public static final String stat_event_productdetailevent="productdetailevent";    //商品详情操作
	/**
	 * stat_event_prodetail ("prodetail") and stat_event_productdetail ("productdetail") are
	 * separate ids, so each reaches StatService as its own event.
	 */
	public static final String stat_event_prodetail="prodetail";    //商品详情
	public static final String stat_event_tag_productdetail_click="click";    //产品详情点击
	public static final String stat_event_promarketindevent="promarketindevent";    //行业市场分析
	public static final String stat_event_promarketsearchevent="promarketsearchevent";    //地区市场
	public static final String stat_event_faq="faq";    //常见问题点击
		
	public static final String stat_event_msgdetail="msgdetail";    //消息详情
	public static final String stat_event_settingevent="settingevent";    //我的设置点击
	public static final String stat_event_weblistevent="weblistevent";    //网站列表页点击
	public static final String stat_event_weborderdetails="weborderdetails";    //网页订单详情
	public static final String stat_event_webreturndetails="webreturndetails";    //网页退货详情
	public static final String stat_event_msgevent="msgevent";    //点按进入消息列表
	public static final String stat_event_mshopevent="mshopevent";    //点按进入个人店铺
	
	public static final String stat_event_promarketimgevent="promarketimgevent";    //进入产品評論界面
}
