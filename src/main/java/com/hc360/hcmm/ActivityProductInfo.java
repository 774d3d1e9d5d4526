/*
 * Shows one product's detail page, identified by the "resultId" intent extra, and lets a logged-in
 * user share it or apply to act as its agent. Setup builds the views and fires two page requests
 * (product details and similar products) plus, for a logged-in user, an okhttp status check. The
 * `success` listener receives both network results and scroll or ad events and dispatches on their
 * code. The okhttp callbacks run off the main thread, store or change `_proAgentInfo`, and post
 * codes to `handler`, which updates the buy button and toasts on the main thread. A sliding layer
 * with a dimming overlay hosts the spec picker, and back presses close it before leaving the page.
 */
package com.hc360.hcmm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc360.hcmm.adapter.MyViewPagerAdapter;
import com.hc360.hcmm.adapter.ProductSameAppAdapter;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.ProductAgentInfo;
import com.hc360.hcmm.entity.ProductInfoEntity;
import com.hc360.hcmm.entity.ProductInfoSameEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.AnimationUtil;
import com.hc360.hcmm.util.ApplyDailog;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.CommonUtil;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.ContentComparatorInt;
import com.hc360.hcmm.util.RequestCode;
import com.hc360.hcmm.util.SetOnTouchImageScroll;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.LayoutWebView;
import com.hc360.hcmm.view.ProductSpecView;
import com.hc360.hcmm.view.ProductViewPagerBase;
import com.hc360.hcmm.view.ScrollViewContainer;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.view.slidinglayer.SlidingLayer;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpUrlManager;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.util.TextUtils;

/**
 * `initView` is the entry point that builds this page, and `initData` does nothing. Every view
 * field below is filled by `MyinitView`, so any handler that touches them assumes that method has
 * already run.
 */
public class ActivityProductInfo extends ActivityBase implements
        View.OnClickListener {
    /**
     * The three HANDLER_ codes are the only `msg.what` values posted to `handler`. Background
     * callbacks must go through them rather than touching views directly.
     */
    private static final int HANDLER_UPDATEAGENTBUTTON = 100;
    private static final int HANDLER_CALLDAILOG = 110;
    private static final int HANDLER_DISMISSHUD = 200;
    /**
     * Product id taken from the launching intent. It keys both page requests, the status check,
     * the share URLs and the agent application, and it is null when the extra is missing.
     */
    private String resultId;
    private ProductInfoEntity productInfo;
    private ProductInfoSameEntity sameInfo;
    private LayoutWebView webView;
    private ProductViewPagerBase view_pager_same;
    /**
     * Set once the scroll container has a non-zero size, so its height is passed on only one time.
     */
    private boolean hasMeasured;
    private LinearLayout layout_interval;
    private TextView tv_interval_1, tv_interval_2, tv_interval_3, tv_interval_4;
    private TextView tv_num_1, tv_num_2, tv_num_3, tv_num_4;
    private LinearLayout class2layout;
    private RelativeLayout classlayout;
    private ImageView iv_interval_1, iv_interval_2, iv_interval_3,
            iv_interval_4;
    private LinearLayout layout_product_same;
    private ViewProductAD view_AD;
    private TextView tv_name, tv_money, tv_pmoney;
    private TextView tv_company_name;
    private TextView tv_company_info, tv_trade_safe;
    private TextView tv_vip;
    private Button btn_buy;
    private RelativeLayout layout_product_info;
    private LinearLayout layout_product_infomation;
    private ScrollViewContainer scrollContainer;
    private RelativeLayout layoutCommpany;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id under the same "resultId" key that `MyinitView` reads from the intent.
        outState.putString("resultId", resultId);
    }

    public void MyinitView() {
        // Content and title layouts must be set before any `findViewById` below, or every lookup
        // would return null.
        setContentView(R.layout.product_info, R.layout.include_title);
        resultId = getIntent().getStringExtra("resultId");
        // Title-bar sharing is set up only when an id arrived, matching the id check in
        // `RequestInfo` and in the share caption.
        if (resultId != null) {
            initShare();
        }
        layout_interval = (LinearLayout) findViewById(R.id.layout_interval);
        wview = findViewById(R.id.wview);
        tv_interval_1 = (TextView) findViewById(R.id.tv_interval_1);
        tv_interval_2 = (TextView) findViewById(R.id.tv_interval_2);
        tv_interval_3 = (TextView) findViewById(R.id.tv_interval_3);
        tv_interval_4 = (TextView) findViewById(R.id.tv_interval_4);
        classlayout = (RelativeLayout) findViewById(R.id.classlayout);
        class2layout = (LinearLayout) findViewById(R.id.class2layout);
        tv_num_1 = (TextView) findViewById(R.id.tv_num_1);
        tv_num_2 = (TextView) findViewById(R.id.tv_num_2);
        tv_num_3 = (TextView) findViewById(R.id.tv_num_3);
        tv_num_4 = (TextView) findViewById(R.id.tv_num_4);
        iv_interval_1 = (ImageView) findViewById(R.id.iv_interval_1);
        iv_interval_2 = (ImageView) findViewById(R.id.iv_interval_2);
        iv_interval_3 = (ImageView) findViewById(R.id.iv_interval_3);
        iv_interval_4 = (ImageView) findViewById(R.id.iv_interval_4);
        layout_product_in = (LinearLayout) findViewById(R.id.layout_product_in);
        layout_product_same = (LinearLayout) findViewById(R.id.layout_product_same);
        view_AD = (ViewProductAD) findViewById(R.id.view_AD);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pmoney = (TextView) findViewById(R.id.tv_pmoney);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_info = (TextView) findViewById(R.id.tv_company_info);
        tv_trade_safe = (TextView) findViewById(R.id.tv_trade_safe);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        layout_product_info = (RelativeLayout) findViewById(R.id.layout_product_info);
        layout_product_infomation = (LinearLayout) findViewById(R.id.layout_product_infomation);
        view_pager_same = (ProductViewPagerBase) findViewById(R.id.view_pager_same);
        iv_ad_bg = (ImageView) findViewById(R.id.iv_ad_bg);
        // Keeps the placeholder shown when the product has no pictures at a 2:1 ratio. For
        // example, a 1080-pixel-wide screen gives a 540-pixel height.
        iv_ad_bg.getLayoutParams().height = Common.WIDTH / 2;


        tv_company_name.setOnClickListener(this);
        btn_buy.setOnClickListener(this);

        layout_product_info.setOnClickListener(this);
        // `wview` is the dimming overlay shown while the spec layer is open. It consumes every
        // touch so the page beneath stays inert, and a tap closes the layer.
        wview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                }
                return true;
            }
        });
        webView = (LayoutWebView) findViewById(R.id.webView);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.scrollContainer);
        scrollContainer.setDownScrollListener(success);
        scrollContainer.setItem(webView.getMyWebView());
        // The container's size is unknown until layout, so a pre-draw listener waits for the first
        // pass with a non-zero width and height.
        ViewTreeObserver vto = scrollContainer.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressWarnings("deprecation")
                    public boolean onPreDraw() {
                // Runs on every frame but does work only once. Returning true lets each draw go
                // ahead.
                if (!hasMeasured) {
                    int wid = scrollContainer.getWidth();
                    int hei = scrollContainer.getHeight();
                    if (wid != 0 && hei != 0) {
                        // The container and the embedded web view both get the container's own
                        // measured height, so the web page fills one full screen of the container.
                        scrollContainer.setViewHeight(hei);
                        webView.setHeight(hei);
                        hasMeasured = true;
                    }
                }
                return true;
            }
        });

        slidingLayer = (SlidingLayer) findViewById(R.id.mSlidingLayer);
        edit_num = (EditText) findViewById(R.id.edit_num);
        slidingLayer.setStickTo(-5);
        // The spec layer takes three quarters of the screen height. For example, a 1920-pixel
        // screen gives 1440 pixels.
        slidingLayer.getLayoutParams().height = Common.HEIGHT * 3 / 4;
        backbtn = (TextView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        imgQQChat = (ImageView) findViewById(R.id.imgQQChat);
        tvCommpanyContext = (TextView) findViewById(R.id.tvCommpanyContext);
        tvCommpanyContext.setOnClickListener(this);
        imgQQChat.setOnClickListener(this);
        layoutCommpany = (RelativeLayout) findViewById(R.id.layoutCommpany);
        layoutCommpany.setOnClickListener(this);
        tv_company_name.setOnClickListener(this);

        layoutSellerSafe = (LinearLayout) findViewById(R.id.layoutSellerSafe);
        tv72 = (TextView) findViewById(R.id.tv72);
        tvInvoice = (TextView) findViewById(R.id.tvInvoice);
        tvTrade = (TextView) findViewById(R.id.tvTrade);
        tvChange = (TextView) findViewById(R.id.tvChange);
        tvYF = (TextView) findViewById(R.id.tvYF);
        layoutClickStandard = (LinearLayout) findViewById(R.id.layoutClickStandard);
        tvStandardInfo = (TextView) findViewById(R.id.tvStandardInfo);
        layoutClickStandard.setOnClickListener(this);
        mProductSpecView = (ProductSpecView) findViewById(R.id.mProductSpecView);
        // The spec view is handed the layer so it can close the layer itself.
        mProductSpecView.setSlidingLayer(slidingLayer);

        slidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {
                // The overlay is made visible before its fade-in so the animation can be seen.
                wview.setVisibility(View.VISIBLE);
                AnimationUtil.setAlphaIn(wview);
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClose() {
                AnimationUtil.setAlphaOut(wview);
                // Focus leaves the quantity box before the keyboard is hidden. The keyboard is
                // hidden only when some view still holds a window token.
                edit_num.clearFocus();
                wview.setVisibility(View.GONE);

                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Copies the spec chosen in the layer into the summary row, or blanks it when
                // nothing was chosen.
                if (!CommonUtil.isNull(mProductSpecView.getSkuSpec())) {
                    tvStandardInfo.setText(mProductSpecView.getSkuSpec());
                } else {
                    tvStandardInfo.setText("");
                }
            }

            @Override
            public void onClosed() {
                edit_num.clearFocus();
            }
        });
        // Data loading starts only after all views exist, because `MyinitData` writes to
        // `tv_pmoney` at once.
        MyinitData();
    }

    /**
     * Must run on the main thread, because it writes views. Callers pass through `handler` or the
     * dialog callback.
     */
    private void updateButtonText() {
        // A non-null code other than "200" blocks online trading outright. A null code is treated
        // as tradeable.
        if (_proAgentInfo.getCode() != null && !"200".equals(_proAgentInfo.getCode())) {  //无法在线交易
            btn_buy.setText("无法在线交易");
        } else {   //可以在线交易
            if (!TextUtils.isEmpty(_proAgentInfo.getPrice()) && !TextUtils.isEmpty(_proAgentInfo.getCommission_ratio())) {  //设置佣金
                // Commission is the ratio taken as a percentage of the price. For example, ratio
                // "5" and price "200" give 5 * 200 / 100 = 10.0, which is printed as "10.0".
                tv_pmoney.setText(String.valueOf(Float.valueOf(_proAgentInfo.getCommission_ratio()) * Float.valueOf(_proAgentInfo.getPrice()) / 100));
            }
            // Labels are chosen in priority order: own product, then already agented by the
            // current account, then `isquery` "1", "0" or "2", and finally the default label.
            if (_proAgentInfo.getSelfprod()) {      //自己的产品
                btn_buy.setText("卖货");
            } else if (_proAgentInfo != null && "1".equals(_proAgentInfo.getCurtwitterprod())) { //是当前机构代理的商品
                btn_buy.setText("卖货");
            } else if (_proAgentInfo != null && "1".equals(_proAgentInfo.getIsquery())) {
                btn_buy.setText("卖货");
            } else if (_proAgentInfo != null && "0".equals(_proAgentInfo.getIsquery())) {
                btn_buy.setText("审核中");
            } else if (_proAgentInfo != null && "2".equals(_proAgentInfo.getIsquery())) {
                btn_buy.setText("拒绝代理");
            } else {
                btn_buy.setText("免费申请代理");
            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back with the spec layer open closes the layer and consumes the key instead of
            // leaving the page. Any other key, and any key-up, goes to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && slidingLayer.isOpened()) {
                slidingLayer.closeLayer(true);
                // Restores the container's down-scroll state after the layer is closed by the back
                // key.
                scrollContainer.setVisibleDownScroll();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    private LinearLayout layout_product_in;

    /**
     * Each entry is a {label, value} pair. Values are compared with `equals`, so each one must be
     * non-null.
     */
    public void setProductInfomation(String[][] infomation) {
        // Clears rows from an earlier call so repeated calls do not stack duplicates.
        layout_product_infomation.removeAllViews();
        layout_product_in.setVisibility(View.VISIBLE);
        layout_product_infomation.setVisibility(View.VISIBLE);
        for (int i = 0; i < infomation.length; i++) {
            // Pairs whose value is the "暂无" placeholder are skipped and get no row.
            if (!infomation[i][1].equals(
                    "暂无")) {
                LinearLayout linear = new LinearLayout(this);
                linear.setOrientation(LinearLayout.HORIZONTAL);
                linear.setGravity(Gravity.CENTER_VERTICAL);

                // The label column is one third of the screen wide, and the value column takes the
                // rest of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Common.WIDTH / 3, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams paramsright = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left margin is converted from dp, while the top margin of 10 is in raw
                // pixels.
                paramsright.setMargins(Common.dip2px(this, 10), 10, 0, 0);
                params.setMargins(Common.dip2px(this, 10), 10, 0, 0);
                TextView left = new TextView(this);
                TextView right = new TextView(this);
                left.setText(infomation[i][0]);
                right.setText(infomation[i][1]);
                left.setSingleLine(true);
                right.setSingleLine(true);
                linear.addView(left, params);
                linear.addView(right, paramsright);
                layout_product_infomation.addView(linear);
            }
        }
        // If every pair was skipped, the whole parameter section is hidden rather than shown
        // empty.
        if (layout_product_infomation.getChildCount() == 0) {
            layout_product_in.setVisibility(View.GONE);
        } else {
            layout_product_in.setVisibility(View.VISIBLE);
        }
    }

    public void MyinitData() {
        setOnbackTitle(
                "产品详情");
        String trprice = "佣金" + "\n现价";
        // Placeholder commission and current-price text shown until price data arrives.
        tv_pmoney.setText(UtilTools.getTruePrice(trprice));
        RequestInfo();
        // The status check needs a login name, so anonymous users never get `_proAgentInfo` and
        // the buy button keeps its layout label.
        if (!TextUtils.isEmpty(UtilTools.getLogname(this))) {//是否登录
            requestAgentInfo(resultId, UtilTools.getLogname(this));  //网络请求是否可以购买
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the login page started from the buy button returns with code 98, the status check
        // is run again, but only if none has succeeded yet.
        if (resultCode == 98 && !TextUtils.isEmpty(UtilTools.getLogname(this)) && _proAgentInfo == null) {
            requestAgentInfo(resultId, UtilTools.getLogname(this));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                } else {
                    this.finish();
                }
                break;
            case R.id.btn_buy:
                // The click is logged before any check, so it is counted even when the user is
                // sent to log in.
                Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "productdetailevent", "click");
                // Without a login name, the login page is opened for a result and
                // `onActivityResult` later fetches the status.
                if (TextUtils.isEmpty(UtilTools.getLogname(this))) {
                    Intent intent = new Intent(ActivityProductInfo.this, LogWebActivity.class);
                    startActivityForResult(intent, 0);
                    return;
                }
                // Nothing happens until the detail response has filled the product and company
                // parts.
                if (productInfo == null || productInfo.product == null || productInfo.companyInfo == null) {//没有产品详情（还在加载或加载失败）
                    return;
                }
                // Status not yet loaded, or a non-"200" code, means the button does nothing. This
                // matches the label set by `updateButtonText`.
                if (_proAgentInfo == null || ((_proAgentInfo.getCode() != null && !"200".equals(_proAgentInfo.getCode())))) {  //无法在线交易
                    return;
                }
                // Own, approved or already-agented products go to the share page. The share URL is
                // built from the company username, the product id and the current login name.
                if (_proAgentInfo.getSelfprod() || "1".equals(_proAgentInfo.getIsquery()) || "1".equals(_proAgentInfo.getCurtwitterprod())) {  //是自己的商品
                    String surl = HttpUrlManager.getShareProduct(productInfo.companyInfo.username, resultId, UtilTools.getLogname(this));


                    Intent intent = new Intent(ActivityProductInfo.this, ActivityShare.class);
                    // Only the first picture is passed on as the share image, and the extra is
                    // omitted when there are none.
                    if (productInfo.product.picpath != null && productInfo.product.picpath.length > 0) {
                        intent.putExtra("picurl", productInfo.product.picpath[0]);
                    }
                    intent.putExtra("compname", productInfo.companyInfo.name);
                    intent.putExtra("proname", productInfo.product.title);
                    intent.putExtra(ActivityShare.INTENTSTRING_SHARECONTENT, productInfo.product.title);
                    intent.putExtra("prourl", surl);
                    intent.putExtra("proprice", productInfo.product.pricerange);

                    startActivity(intent);
                    return;
                }

                // An application is allowed only when `isquery` is null, "0" or "3". Any other
                // value, such as "2", makes the click a no-op.
                if (_proAgentInfo.getIsquery() == null || "0".equals(_proAgentInfo.getIsquery()) || "3".equals(_proAgentInfo.getIsquery())) {
                    // When `twitterprod` is "2", a dialog takes the application instead of the
                    // direct request. The dialog is opened through `handler`.
                    if ("2".equals(_proAgentInfo.getTwitterprod())) {//单品
                        handler.sendEmptyMessage(HANDLER_CALLDAILOG);
                        return;
                    }
                    Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "agentprosucc", "productdetail");
                    // Posts the application. Both callbacks run on the okhttp thread, so they
                    // report back only through `handler` messages.
                    HcmmProtocol.postAgentProduct(UtilTools.getLogname(this), resultId, new Callback() {
                        @Override
                        public void onFailure(final Request request, final IOException error) {

                            // A network failure still sends HANDLER_DISMISSHUD, so the loading
                            // indicator is cancelled and the failure text is toasted.
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", "请求失败,请检查网络");
                            msg.setData(bundle);
                            msg.what = HANDLER_DISMISSHUD;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(final Response respones) throws IOException {

                            // On a "200" code, the local status is switched to "1" straight away,
                            // so the next label update and the next click treat the product as
                            // approved. Otherwise the server message, when present, replaces the
                            // default failure text.
                            BindEntity bindEntity = (BindEntity) HttpWorker.getObjectOfResponse(respones, new BindEntity());
                            String messageStr = "申请失败";
                            if ("200".equals(bindEntity.getCode())) {
                                messageStr = "申请成功";
                                if (_proAgentInfo != null)
                                    _proAgentInfo.setIsquery("1");
                            } else {
                                if (bindEntity.getMessage() != null)
                                    messageStr = bindEntity.getMessage();
                            }

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", messageStr);
                            msg.setData(bundle);
                            msg.what = HANDLER_DISMISSHUD;
                            handler.sendMessage(msg);// 通知更新UI

                            // HANDLER_UPDATEAGENTBUTTON is sent after the toast message
                            // so the label updates once the loading dialog is gone.
                            handler.sendEmptyMessage(HANDLER_UPDATEAGENTBUTTON);
                        }
                    });
                }


                break;
            case R.id.layoutClickStandard:  //显示规格
                // The spec layer opens in mode 1 only after the detail response has set
                // `productInfo`.
                if (productInfo != null) {
                    mProductSpecView.setProductSpecData(productInfo, 1);
                    slidingLayer.openLayer(true);
                }
                break;
            case R.id.layout_product_info:
                // With no parameter rows there is nothing to expand, so a toast is shown instead.
                // Otherwise each click flips the section between shown and hidden.
                if (layout_product_infomation.getChildCount() == 0) {
                    Common.toast("此产品没有产品参数");
                    return;
                }
                if (layout_product_infomation.getVisibility() == View.GONE) {
                    layout_product_infomation.setVisibility(View.VISIBLE);
                } else {
                    layout_product_infomation.setVisibility(View.GONE);
                }
                break;
            case R.id.imgQQChat:       //联系供应商
                Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "productdetailevent", "tel");
                // Collects up to three numbers in a fixed order (`tel400`, `mPhone`, `telephone`)
                // and skips empty ones. If all three are empty, an empty array is passed to the
                // phone dialog.
                if (productInfo != null && productInfo.companyInfo != null) {
                    Vector<String> v = new Vector<String>();
                    if (!CommonUtil.isNull(productInfo.companyInfo.tel400)) {
                        v.add(productInfo.companyInfo.tel400);
                    }
                    if (!CommonUtil.isNull(productInfo.companyInfo.mPhone)) {
                        v.add(productInfo.companyInfo.mPhone);
                    }
                    if (!CommonUtil.isNull(productInfo.companyInfo.telephone)) {
                        v.add(productInfo.companyInfo.telephone);
                    }
                    String[] tels = v.toArray(new String[0]);
                    Common.showDialogTel(this, tels);
                } else {
                    Common.toast("此公司没有预留电话号码");
                }


                break;
            case R.id.tv_company_name:
                // The company name reuses the company row's click, so both open the same shop
                // page.
                layoutCommpany.performClick();
                Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "productdetailevent", "company");
                break;

            case R.id.layoutCommpany:
                // The shop page is keyed by the company username and opens only after the details
                // have loaded.
                if (productInfo != null && productInfo.companyInfo != null) {
                    Intent shop = new Intent(this, ActivityShopDetail.class);
                    shop.putExtra("companyId", productInfo.companyInfo.username);
                    openActivity(shop);
                }
                break;
            case R.id.tvCommpanyContext:

                Intent intent = new Intent(this, ActivityComppanyContext.class);
                // Passes the intro text as currently shown, so it is blank until the detail
                // response fills it.
                intent.putExtra("CONTEXT", tvCommpanyContext.getText().toString().trim());
                intent.putExtra("TITLE", tv_company_name.getText().toString().trim());
                IntentUtils.startPreviewActivity(this, intent, false, 0, 0);
                break;


            default:
                break;
        }
    }

    // Handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread and is the only place background results reach the views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CALLDAILOG:  //提示电话申请代理
                    Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "agentproevent", "productdetail");
                    // Sent only from the buy-button path after the detail check passed, so
                    // `productInfo.companyInfo` and `product` are non-null here.
                    new ApplyDailog(ActivityProductInfo.this, productInfo.companyInfo.username, resultId, productInfo.product.title, true, new ApplyDailog.ApplyDailogListener() {
                        @Override
                        public void onSuccess() {
                            // A successful dialog application marks the status "0", which
                            // `updateButtonText` shows as pending review.
                            if (_proAgentInfo != null) {
                                _proAgentInfo.setIsquery("0");
                            }
                            updateButtonText();
                        }
                    });
                    break;
                case HANDLER_DISMISSHUD:
                    // Cancels any loading indicator before toasting the text carried under the
                    // "message" key.
                    Common.cancelLoad();
                    UtilTools.ShowToast(ActivityProductInfo.this, msg.getData().getString(
                            "message"));
                    break;
                case HANDLER_UPDATEAGENTBUTTON:

                    // A failed or non-"200" status check leaves `_proAgentInfo` null, and then the
                    // button label is left untouched.
                    if (_proAgentInfo != null) {
                        updateButtonText();
                    }
                    break;

            }
        }
    };

    /**
     * Grid pages hold three items each, so the flat list index is page * 3 + position. For
     * example, the third item (position 2) on the second page (index 1) maps to 5.
     */
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            int num = index * 3 + position;
            Intent intent = new Intent(ActivityProductInfo.this, ActivityProductInfo.class);
            // Opens another copy of this page for the chosen similar product, keyed by its bcid.
            intent.putExtra("resultId", sameInfo.lstResult.get(num).bcid);
            openActivity(intent);

        }
    };

    private TextView backbtn;

    private void RequestInfo() {

        // Both requests need an id. Without one the page stays empty.
        if (resultId != null) {
            productInfo = new ProductInfoEntity();
            // A fresh entity is the parse target, and RequestCode.PRODUCT_INFO is the code that the
            // success listener dispatches on.
            RequestManager.getInstance().httpGetNoCacheWithDialog(
                    Constant.getProductInfo(resultId),
                    productInfo, RequestCode.PRODUCT_INFO, success, true, this);
            // The similar-products request uses an empty parameter map and, unlike the detail
            // request, passes false as its flag. Its result is routed by
            // RequestCode.PRODUCT_INFO_SAME.
            RequestManager.getInstance().httpGetNoCacheWithDialog(
                    Constant.getSameProduct(resultId, new HashMap<String, String>()),
                    new ProductInfoSameEntity(), RequestCode.PRODUCT_INFO_SAME, success, false, this);
        }
    }

    /**
     * Current page of the similar-products pager. It is updated by the pager's select callback and
     * read by `listener`.
     */
    private int index = 0;

    private MyViewPagerAdapter adapter;
    private ArrayList<GridView> array;

    private void setProductSame() {

        // With no similar products the section keeps its layout visibility and no pager is built.
        if (sameInfo.lstResult == null || sameInfo.lstResult.size() == 0) {
            return;
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0, num = sameInfo.lstResult.size(); i < num; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", sameInfo.lstResult.get(i).title);
            // The price goes through a double, so "12" is stored as "12.0".
            map.put("pricerange", "" + Common.String2Double(sameInfo.lstResult.get(i).pricerange));
            if (sameInfo.lstResult.get(i).picpath != null && sameInfo.lstResult.get(i).picpath.length > 0) {
                map.put("url", sameInfo.lstResult.get(i).picpath[0]);
            }

            list.add(map);
        }
        array = new ArrayList<GridView>();
        // Pages hold three items each, so 7 products give ceil(7 / 3.0) = 3 pages, and 1 or 2
        // products give one page.
        int PageCount = (int) Math.ceil((list.size() / 3.0));
        if (list.size() > 0 && list.size() < 3) {
            PageCount = 1;
        }
        if (PageCount > 0) {
            layout_product_same.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < PageCount; i++) {
            GridView appPage = new GridView(this);
            appPage.setGravity(Gravity.CENTER);
            // Every page adapter gets the full list together with its own page number.
            appPage.setAdapter(new ProductSameAppAdapter(this, list, i));
            appPage.setNumColumns(3);
            final int spacing = Common.dip2px(this, 10);
            appPage.setVerticalSpacing(spacing);
            appPage.setHorizontalSpacing(spacing);
            // All pages share one click listener, which tells the pages apart through `index`.
            appPage.setOnItemClickListener(listener);
            array.add(appPage);
        }
        adapter = new MyViewPagerAdapter(this, array);
        view_pager_same.setPagerAdapter(adapter);
        // Keeps `index` in step with the visible page so grid clicks map to the right product.
        view_pager_same.setSelect(new ProductViewPagerBase.PagerSelect() {
            @Override
            public void Select(int state) {
                index = state;
            }
        });
    }

    private void BuyNow() {
        // With no details or no spec chosen yet, the spec layer opens in mode 2 instead of buying.
        if (productInfo == null || TextUtils.isEmpty(mProductSpecView.getSkuSpec())) {
            mProductSpecView.setProductSpecData(productInfo, 2);
            slidingLayer.openLayer(true);
            return;
        }

        if (CommonUtil.isNull(mProductSpecView.getSkuId()) && "1".equals(productInfo.priceType) && "2".equals(productInfo.priceType)) {
            mProductSpecView.setProductSpecData(productInfo, 2);
            slidingLayer.openLayer(true);
        } else if ("0".equals(productInfo.priceType) && Common.String2Int(mProductSpecView.getPNum()) == 0) {
            mProductSpecView.setProductSpecData(productInfo, 2);
            slidingLayer.openLayer(true);
        } else if (mProductSpecView.getSkuId() == null) {
            mProductSpecView.setProductSpecData(productInfo, 2);
            slidingLayer.openLayer(true);
            return;
        } else {
            // Price type "0" buys with sku "0". Other types pass the chosen sku id.
            buyNow(productInfo.product.bcid, mProductSpecView.getPNum(), "0".equals(productInfo.priceType) ? "0" : mProductSpecView.getSkuId());
        }

    }


    private void LookNow() {
        if (Common.goLogin(this)) {

        }
    }

    private void getImageAndText() {
        Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "productdetailevent", "web");

        // Reads the company without a null check. This path is reached only through the ad view,
        // which gets the listener only after a complete detail response.
        String userId = productInfo.companyInfo.username;
        String url = Constant.getProductInfoImageAndText(userId,
                resultId);
        Intent intent = new Intent(this, ProInfoWebactivity.class);
        intent.putExtra("turl", url);
        intent.putExtra("titlename", "图文详情");
        openActivity(intent);

    }

    /**
     * Safe-to-call variant that returns an empty string until the product and company are loaded.
     */
    private String getImageAndTextUrl() {
        if (productInfo != null && productInfo.companyInfo != null) {
            String userId = productInfo.companyInfo.username;
            return Constant.getProductInfoImageAndText(userId, resultId);
        }
        return "";
    }

    public OnSuccessListener success = new OnSuccessListener() {

        @Override
        public void onSuccess(Object object, long http, String myresult) {
            // A String result is treated as an error, and the message text is toasted.
            if (object instanceof String) {
                Common.toast(myresult.toString());
            } else {

                // This listener also serves the scroll container and the ad view, so these codes
                // are UI events rather than request results. Code 10010 loads the image-and-text
                // page into the embedded web view.
                if (http == 10010L) {//webView向上
                    webView.loadUrl(getImageAndTextUrl());
                    Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "productdetailevent", "upweb");
                } else if (http == 10011L) {

                } else if (http == SetOnTouchImageScroll.GOIMAGEANDTEXT) {//图文详情
                    getImageAndText();
                } else if (http == RequestCode.PRODUCT_INFO_SAME) {
                    sameInfo = (ProductInfoSameEntity) object;
                    // The similar-products section is built only when a parsed entity came back.
                    if (sameInfo != null) {//产品相同
                        setProductSame();
                    }
                } else if (http == RequestCode.PRODUCT_INFO) {

                    productInfo = (ProductInfoEntity) object;
                    // The rest of the page is filled only when the product and company parts are
                    // both present. Otherwise a failure toast is shown.
                    if (productInfo != null && productInfo.product != null && productInfo.companyInfo != null) {
                        if (productInfo.prices != null && productInfo.prices.size() > 0) {
                            // `prices` is sorted before `visibleInterval` reads its first entry
                            // for the range text.
                            Collections.sort(productInfo.prices, new ContentComparatorInt());
                        }
                        // Order matters: `visibleInterval` may show the interval row, and
                        // `visiblePrivilege` then checks that row's visibility to pick its branch.
                        visibleInterval();
                        visiblePrivilege();
                        ArrayList<String> img_url = new ArrayList<String>();
                        if (productInfo.product.picpath != null) {
                            for (String url : productInfo.product.picpath) {
                                if (!CommonUtil.isNull(url)) {
                                    // Empty picture paths are dropped, and the rest are converted
                                    // to their large-image URLs.
                                    url = Common.getBigImageUrl(url);
                                    img_url.add(url);
                                }
                            }
                        }
                        if (img_url.size() > 0) {
                            // The ad view gets this listener, the image list and the
                            // company/product keys only when there is at least one picture.
                            // Otherwise the plain background is shown instead.
                            view_AD.setGoImageAndText(success); // 请求图文详情
                            view_AD.setInfo(img_url);
                            view_AD.setEntity(productInfo.companyInfo.username, resultId);
                        } else {
                            view_AD.setVisibility(View.GONE);
                            iv_ad_bg.setVisibility(View.VISIBLE);
                        }

                        tv_name.setText(productInfo.product.title);
                        //Caption
                        if (resultId != null) {
                            String title = "这款商品,推荐给你!";
                            String content = String.format("我在看%s,推荐给你",
                                    productInfo.product.title);
                            String url = Constant.getProductShare(resultId, productInfo.companyInfo.username);

                            // The first picture doubles as the share image. With no pictures, the
                            // image argument is null.
                            if (img_url.size() > 0) {
                                setTitleShare(title, content,
                                        url, null, img_url.get(0));
                            } else {
                                setTitleShare(title, content,
                                        url, null, null);
                            }
                        }
                        //Caption


                        tv_company_name.setText(productInfo.companyInfo.name);

                        // Member type picks the tenure text. Types 1 to 3 and type 0 hide the VIP
                        // mark and the text. Type 4 with `mmtages` "0" shows 1 year. Any other
                        // type puts `mmtages` in place of the 7, so `mmtages` "3" gives "会员年限：3年".
                        int num = Common.String2Int(productInfo.companyInfo.memtypeid);

                        String companyTime = "会员年限：7年";
                        if (num < 4 && num > 0) {
                            tv_vip.setVisibility(View.GONE);
                            companyTime = "";
                        } else {
                            if (num == 4 && "0".equals(productInfo.companyInfo.mmtages)) {
                                companyTime = companyTime.replace("7", "1");
                            } else {
                                if (num == 0) {
                                    tv_vip.setVisibility(View.GONE);
                                    companyTime = "";
                                } else {
                                    companyTime = companyTime.replace("7", productInfo.companyInfo.mmtages);
                                }
                            }

                        }
                        tv_company_info.setText(companyTime);
                        // Builds the {name, value} pairs that `setProductInfomation` expects, one
                        // row per parameter.
                        if (productInfo.produceData != null && productInfo.produceData.size() != 0) {
                            String[][] p = new String[productInfo.produceData
                                    .size()][2];
                            for (int i = 0; i < productInfo.produceData.size(); i++) {
                                p[i][0] = productInfo.produceData.get(i).name;
                                p[i][1] = productInfo.produceData.get(i).value;
                            }
                            setProductInfomation(p);
                        }

                        // The trade-safe tag stays only when `isSupportTrade` is exactly "1".
                        if (!"1".equals(productInfo.product.isSupportTrade)) {
                            tv_trade_safe.setVisibility(View.GONE);
                        }
                        tvCommpanyContext.setText(productInfo.companyInfo.companyintro);
                        // Without a QQ number, the contact button switches to the message icon and
                        // background. The click still opens the phone dialog.
                        if (CommonUtil.isNull(productInfo.companyInfo.qqnumber)) {
                            imgQQChat.setImageResource(R.drawable.product_message);
                            imgQQChat.setBackgroundResource(R.drawable.product_message_bg);
                        }

                        // Counts the seller guarantees shown. Each matching company field reveals
                        // its tag, and the whole guarantee row is hidden when none match.
                        int badgeCount = 0;
                        if (!CommonUtil.isNull(productInfo.companyInfo.timelimit) && !productInfo.companyInfo.timelimit.equals("0")) {
                            badgeCount++;
                            tv72.setVisibility(View.VISIBLE);
                            // A time limit other than empty or "0" shows its tag, with the text
                            // formatted by `Common.productGetDate`.
                            tv72.setText(Common.productGetDate(productInfo.companyInfo.timelimit));
                        }
                        if (!CommonUtil.isNull(productInfo.companyInfo.isInvoice) && productInfo.companyInfo.isInvoice.equals("1")) {
                            badgeCount++;
                            tvInvoice.setVisibility(View.VISIBLE);
                        }
                        // `bondLevel` is parsed as a long, and a value above 0 shows the trade
                        // tag.
                        if (!CommonUtil.isNull(productInfo.companyInfo.bondLevel) && Long.valueOf(productInfo.companyInfo.bondLevel) > 0) {
                            badgeCount++;
                            tvTrade.setVisibility(View.VISIBLE);
                        }

                        if (!CommonUtil.isNull(productInfo.companyInfo.isBondType) && productInfo.companyInfo.isBondType.equals("1")) {
                            badgeCount++;
                            tvChange.setVisibility(View.VISIBLE);
                        }

                        // `freightType` "0" shows its tag, unlike the other flags, which show
                        // theirs on "1".
                        if (!CommonUtil.isNull(productInfo.companyInfo.freightType) && productInfo.companyInfo.freightType.equals("0")) {
                            badgeCount++;
                            tvYF.setVisibility(View.VISIBLE);
                        }

                        if (badgeCount == 0) {
                            layoutSellerSafe.setVisibility(View.GONE);
                        } else {
                            layoutSellerSafe.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Common.toast("获取产品详情失败");
                    }


                }

            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancels any loading indicator and the ad view's own work before the activity is torn
        // down.
        Common.cancelLoad();
        view_AD.cancel();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void initView() {
        MyinitView();
        Statmanager.getInstance(UtilTools.getLogname(ActivityProductInfo.this)).onEvent(ActivityProductInfo.this, "productdetail", "0");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        // The ad view scrolls only while the page is resumed, and only when it reports that it can
        // move.
        if (view_AD.getADCanMove()) {
            view_AD.setADMove();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (view_AD.getADCanMove()) {
            view_AD.setADStop();
        }
    }

    /**
     * Number of price tiers minus one, so 0 to 3 select one to four tiers.
     */
    private int intervalNum = 0;

    /**
     * Runs only when the product price parses to a non-zero value and there is no active special
     * price. Tiered prices take precedence over the plain or range price.
     */
    private void visibleInterval() {
        String pricePrivilege = productInfo.activePrice;
        String price = productInfo.product.pricerange;
        if (Common.String2Double(price) != 0) {
            if (pricePrivilege == null || "".equals(pricePrivilege) || Common.String2Double(pricePrivilege) == 0) {// 不是特惠的价格


                if (productInfo.rangePrices != null && productInfo.rangePrices.size() != 0) {
                    // For example, 3 range prices give `intervalNum` 2, and the first three tier
                    // columns are filled. More than four tiers reach the default case, which shows
                    // the row but fills no column.
                    intervalNum = productInfo.rangePrices.size() - 1;
                    layout_interval.setVisibility(View.VISIBLE);
                    switch (intervalNum) {
                        case 0:

                            // A single tier is left-aligned, while two or more tiers center the
                            // first column.
                            tv_interval_1.setGravity(Gravity.LEFT);
                            tv_interval_1.setVisibility(View.VISIBLE);
                            iv_interval_1.setVisibility(View.VISIBLE);
                            tv_num_1.setVisibility(View.VISIBLE);


                            // Each tier shows commission and price on two lines, with its minimum
                            // quantity and unit below. The commission is empty when no status has
                            // been loaded.
                            tv_interval_1.setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(0).price) + "\n¥ " + productInfo.rangePrices.get(0).price));
                            tv_num_1.setText(productInfo.rangePrices.get(0).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_2.setVisibility(View.GONE);
                            tv_interval_3.setVisibility(View.GONE);
                            tv_interval_4.setVisibility(View.GONE);


                            break;
                        case 1:
                            tv_interval_1.setGravity(Gravity.CENTER);
                            tv_interval_1.setVisibility(View.VISIBLE);
                            iv_interval_1.setVisibility(View.VISIBLE);
                            tv_num_1.setVisibility(View.VISIBLE);

                            tv_interval_1
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(0).price) + "\n¥ " + productInfo.rangePrices.get(0).price));
                            tv_num_1.setText(productInfo.rangePrices.get(0).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_2.setVisibility(View.VISIBLE);
                            iv_interval_2.setVisibility(View.VISIBLE);
                            tv_num_2.setVisibility(View.VISIBLE);

                            tv_interval_2
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(1).price) + "\n¥ " + productInfo.rangePrices.get(1).price));
                            tv_num_2.setText(productInfo.rangePrices.get(1).num + " "
                                    + productInfo.product.unit + "起");

                            break;
                        case 2:
                            tv_interval_1.setGravity(Gravity.CENTER);
                            tv_interval_1.setVisibility(View.VISIBLE);
                            iv_interval_1.setVisibility(View.VISIBLE);
                            tv_num_1.setVisibility(View.VISIBLE);
                            tv_interval_1
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(0).price) + "\n¥ " + productInfo.rangePrices.get(0).price));
                            tv_num_1.setText(productInfo.rangePrices.get(0).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_2.setVisibility(View.VISIBLE);
                            iv_interval_2.setVisibility(View.VISIBLE);
                            tv_num_2.setVisibility(View.VISIBLE);
                            tv_interval_2
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(1).price) + "\n¥ " + productInfo.rangePrices.get(1).price));
                            tv_num_2.setText(productInfo.rangePrices.get(1).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_3.setVisibility(View.VISIBLE);
                            iv_interval_3.setVisibility(View.VISIBLE);
                            tv_num_3.setVisibility(View.VISIBLE);
                            tv_interval_3
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(2).price) + "\n¥ " + productInfo.rangePrices.get(2).price));
                            tv_num_3.setText(productInfo.rangePrices.get(2).num + " "
                                    + productInfo.product.unit + "起");

                            break;
                        case 3:
                            tv_interval_1.setGravity(Gravity.CENTER);
                            tv_interval_1.setVisibility(View.VISIBLE);
                            iv_interval_1.setVisibility(View.VISIBLE);
                            tv_num_1.setVisibility(View.VISIBLE);
                            tv_interval_1
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(0).price) + "\n¥ " + productInfo.rangePrices.get(0).price));
                            tv_num_1.setText(productInfo.rangePrices.get(0).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_2.setVisibility(View.VISIBLE);
                            iv_interval_2.setVisibility(View.VISIBLE);
                            tv_num_2.setVisibility(View.VISIBLE);
                            tv_interval_2
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(1).price) + "\n¥ " + productInfo.rangePrices.get(1).price));
                            tv_num_2.setText(productInfo.rangePrices.get(1).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_3.setVisibility(View.VISIBLE);
                            iv_interval_3.setVisibility(View.VISIBLE);
                            tv_num_3.setVisibility(View.VISIBLE);
                            tv_interval_3
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(2).price) + "\n¥ " + productInfo.rangePrices.get(2).price));
                            tv_num_3.setText(productInfo.rangePrices.get(2).num + " "
                                    + productInfo.product.unit + "起");

                            tv_interval_4.setVisibility(View.VISIBLE);
                            iv_interval_4.setVisibility(View.VISIBLE);
                            tv_num_4.setVisibility(View.VISIBLE);
                            tv_interval_4
                                    .setText(UtilTools.getTruePrice(getYongjin(productInfo.rangePrices.get(3).price) + "\n¥ " + productInfo.rangePrices.get(3).price));
                            tv_num_4.setText(productInfo.rangePrices.get(3).num + " "
                                    + productInfo.product.unit + "起");

                            break;
                        default:
                            break;
                    }


                } else {

                    // Without tiers, the first column shows the price (or a range), with the
                    // product's minimum order quantity and unit.
                    if (!TextUtils.isEmpty(price)) {
                        layout_interval.setVisibility(View.VISIBLE);
                        tv_interval_1.setVisibility(View.VISIBLE);
                        iv_interval_1.setVisibility(View.VISIBLE);
                        tv_num_1.setVisibility(View.VISIBLE);


                        tv_num_1.setText(productInfo.product.minordernum + " "
                                + productInfo.product.unit + "起");
                        if (productInfo.prices != null && productInfo.prices.size() != 0) {
                            // When the first sorted price holds a slash, the text before it is the
                            // upper bound of a range. For example, "30/x" gives "30", so the label
                            // shows the product price to 30. With no slash, the column keeps its
                            // layout text.
                            int num = productInfo.prices.get(0).price.indexOf("/");
                            if (num > 0) {
                                String myprice = productInfo.prices.get(0).price.substring(0, num);
                                tv_interval_2.setVisibility(View.GONE);
                                tv_interval_3.setVisibility(View.GONE);
                                tv_interval_4.setVisibility(View.GONE);
                                tv_interval_1.setGravity(Gravity.LEFT);

                                String prcie = getYongjin(price) + "~" + getYongjin(myprice) + "\n¥ "
                                        + price + "~" + myprice;
                                tv_interval_1.setText(UtilTools.getTruePrice(prcie));

                            }
                        } else {
                            tv_interval_1.setGravity(Gravity.LEFT);
                            tv_interval_2.setVisibility(View.GONE);
                            tv_interval_3.setVisibility(View.GONE);
                            tv_interval_4.setVisibility(View.GONE);
                            String prcie = getYongjin(price) + "\n¥ "
                                    + price;
                            tv_interval_1.setText(UtilTools.getTruePrice(prcie));
                        }
                    }


                }

            }
        }
    }

    /**
     * Returns "¥ " plus the commission with two decimals, or "" when no status or ratio is known
     * or the price cannot be parsed. The no-status case also hides `tv_pmoney` as a side effect.
     */
    private String getYongjin(String myprice) {
        String price = "";
        try {
            if (_proAgentInfo != null && _proAgentInfo.getCommission_ratio() != null) {
                float a = Float.valueOf(myprice);
                // The ratio is a percentage. For example, price "120" with ratio "5" gives 120 *
                // 0.05 = 6.0, formatted as "¥ 6.00".
                float b = (float) (Float.valueOf(_proAgentInfo.getCommission_ratio()) * 0.01);
                float c = a * b;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format(c);
                price = "¥ " + p;
            } else {
                tv_pmoney.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Runs after `visibleInterval`. An active special price always wins. With no special price, a
     * hidden interval row and a zero price give the "面议" text, while a non-zero price fills a
     * single left-aligned column.
     */
    private void visiblePrivilege() {

        String price = productInfo.product.pricerange;
        String pricePrivilege = productInfo.activePrice;
        if (pricePrivilege == null || "".equals(pricePrivilege) || Common.String2Double(pricePrivilege) == 0) {// 不是特惠的价格
            if (layout_interval.getVisibility() == View.GONE) {// 不是区间
                if (Common.String2Double(price) == 0) {// 不是区间
                    tv_money.setText("面议");

                    tv_pmoney.setVisibility(View.GONE);
                } else {
                    classlayout.setVisibility(View.GONE);
                    class2layout.setVisibility(View.GONE);
                    layout_interval.setVisibility(View.VISIBLE);
                    tv_interval_1.setVisibility(View.VISIBLE);
                    iv_interval_1.setVisibility(View.VISIBLE);
                    tv_num_1.setVisibility(View.VISIBLE);
                    tv_interval_2.setVisibility(View.GONE);
                    tv_interval_3.setVisibility(View.GONE);
                    tv_interval_4.setVisibility(View.GONE);
                    tv_interval_1.setGravity(Gravity.LEFT);
                    // Shows the commission and the price, each followed by the unit, on two lines
                    // in the first column.
                    tv_interval_1.setText(UtilTools.getTruePrice(getYongjin(price) + " | " + productInfo.product.unit + "\n¥ " + price + " | " + productInfo.product.unit));

                }
            } else {
                // When the interval row is already showing, the separate money view is hidden so
                // the price is not shown twice.
                tv_money.setVisibility(View.GONE);
            }

        } else {// 是特惠的价格
            // The special price replaces any tiers: the class rows are hidden and only the first
            // column shows the special price.
            classlayout.setVisibility(View.GONE);
            class2layout.setVisibility(View.GONE);
            layout_interval.setVisibility(View.VISIBLE);
            tv_interval_1.setVisibility(View.VISIBLE);
            iv_interval_1.setVisibility(View.VISIBLE);
            tv_num_1.setVisibility(View.VISIBLE);
            tv_interval_2.setVisibility(View.GONE);
            tv_interval_3.setVisibility(View.GONE);
            tv_interval_4.setVisibility(View.GONE);
            tv_interval_1.setGravity(Gravity.LEFT);

            tv_interval_1.setText(UtilTools.getTruePrice(getYongjin(pricePrivilege) + " | " + productInfo.product.unit + "\n¥ " + pricePrivilege + " | " + productInfo.product.unit));


        }
    }

    public void closeSpecView() {
        // Guarded so it can be called before the layer has been looked up.
        if (slidingLayer != null) {
            slidingLayer.closeLayer(true);
        }
    }

    public void buyNow(String bcid, String count, String skuid) {
        //立即购买bcid 产品id count 购买数量 skuid 规格 skuid
        Intent intent = new Intent(this, ProInfoWebactivity.class);
        // The purchase page URL is built from the product id, the quantity and the sku id.
        intent.putExtra("turl", Constant.getProductInfoBuy(bcid, count, skuid));
        openActivity(intent);
    }


    private ImageView iv_ad_bg;

    private View wview;
    private EditText edit_num;
    private ImageView imgQQChat;
    private TextView tvCommpanyContext;
    private LinearLayout layoutSellerSafe;
    private TextView tv72;
    private TextView tvInvoice;
    private TextView tvTrade;
    private TextView tvChange;
    private TextView tvYF;
    private LinearLayout layoutClickStandard;
    private ProductSpecView mProductSpecView;
    /**
     * Null until a logged-in status check returns a null or "200" code. It is written on the
     * okhttp thread and read on the main thread.
     */
    private ProductAgentInfo _proAgentInfo;
    private SlidingLayer slidingLayer;
    private TextView tvStandardInfo;

    private void requestAgentInfo(String bcid, String username) {
        // Both outcomes post HANDLER_UPDATEAGENTBUTTON, so the label is refreshed even after a
        // failure.
        HcmmProtocol.checkProductStatus(username, bcid, new Callback() {
            @Override
            public void onFailure(final Request request, final IOException error) {
                HttpLog.Log("error：" + error.getMessage());
                handler.sendEmptyMessage(HANDLER_UPDATEAGENTBUTTON);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // Only a successful HTTP response with a null or "200" code replaces the stored
                // status. Other codes are logged, and any earlier status is kept.
                if (response.isSuccessful()) {
                    ProductAgentInfo entity = (ProductAgentInfo) HttpWorker.getObjectOfResponse(response, new ProductAgentInfo());
                    if (entity.getCode() != null && !entity.getCode().equals("200")) {
                        HttpLog.Log("返回对象code：" + entity.getCode());
                    } else {
                        _proAgentInfo = entity;
                    }
                }
                handler.sendEmptyMessage(HANDLER_UPDATEAGENTBUTTON);
            }
        });
    }
}
