/*
 * Builds a product option panel: from a ProductInfoEntity it shows the title, picture and price
 * (with an optional struck-out regular price), up to four quantity price tiers, one row of
 * selectable values per SKU parameter, the stock and an order quantity editor. setProductSpecData
 * fills the views once through initData. After that, the quantity text watcher, the +/- buttons
 * and the spec selection listener keep the price, the stock limit and the button states in step
 * with what the user picks. Chosen values are collected in mSkuList, joined, and matched against
 * the entity's SKU list to find skuId and its stock. The confirm button checks quantity and
 * selection, then hands bcid, quantity and skuId to the hosting ActivityProductInfo; clear() must
 * run before a different product is loaded.
 */
package com.hc360.hcmm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.ActivityProductInfo;
import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.ProductInfoEntity;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.slidinglayer.SlidingLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Views are inflated into this layout itself in initView; every field below belongs to one product
 * at a time and is reset by clear().
 */
public class ProductSpecView extends LinearLayout
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private View mView;
    private SlidingLayer slidingLayer;//侧滑
    private ImageView img_icon;
    private TextView tv_name;//产品名称
    private TextView tv_price;//产品价格
    private TextView tv_due_money;//产品原价
    private TextView tv_spec;//产品规格
    private ImageView img_add;//+
    private ImageView img_reduce;//-
    private EditText edit_num;//采购数量
    private TextView tv_stocknum;//供货量数值
    private Button btn_ok;//确定按钮

    /**
     * Display text built in onSelect: 已选择 followed by each chosen value in quotes; getSkuSpec
     * strips those decorations off again.
     */
    private String skuSpec;//规格
    /**
     * Null until onSelect matches a full combination in skuVolist, or "0" for priceType 0; the
     * confirm button won't proceed while it is null.
     */
    private String skuId;//商品编号
    private boolean dataInitialized = false;
    private TextView tv_stockunit;//库存单位
    private ProductInfoEntity mProductSpec;
    /**
     * One entry per spec row that got a ProductSpecViewItem, in the order the rows were added;
     * setSpecValue appends to it and only clear() empties it.
     */
    private List<SkuInfo> mSkuList = new ArrayList<SkuInfo>();
    /**
     * Container for the tier rows; visiblePrivilege hides it when the price is negotiable.
     */
    private LinearLayout layout_interval;
    private TextView tv_interval_1;
    private ImageView iv_interval_1;
    private TextView tv_num_1;
    private TextView tv_interval_2;
    private ImageView iv_interval_2;
    private TextView tv_num_2;
    private TextView tv_interval_3;
    private ImageView iv_interval_3;
    private TextView tv_num_3;
    private TextView tv_interval_4;
    private ImageView iv_interval_4;
    private TextView tv_num_4;
    /**
     * Values for the spectype argument of setProductSpecData; they only choose the confirm button
     * label.
     */
    public static final int TYPE_SPEC=1;
    public static final int TYPE_BUYNOW=2;

    public ProductSpecView(Context context)
    {
        super(context);
        initView(context, null);
    }

    public ProductSpecView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }
    /**
     * Shared by both constructors: it inflates the layout and caches each child view and listener;
     * no product data is shown until setProductSpecData.
     */
    private void initView(Context context, AttributeSet attrs)
    {
        mContext=context;
        mLayoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader=ImageLoader.getInstance();
        // Images are cached in memory and on disc, rotated per EXIF data and reset before each
        // load, and they are decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(false).
                considerExifParams(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // With this as root, the layout is attached to this view and inflate returns this, so
        // mView and this are the same object.
        mView=mLayoutInflater.inflate(R.layout.product_info_spec, this);

        img_icon=(ImageView)mView.findViewById(R.id.img_icon);

        //关闭
        ImageView img_specclose = (ImageView)mView.findViewById(R.id.img_specclose);
        img_specclose.setOnClickListener(listener);

        //确定
        btn_ok = (Button) mView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(listener);

        //产品名称
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_price = (TextView) mView.findViewById(R.id.tv_price);
        tv_due_money = (TextView) mView.findViewById(R.id.tv_due_money);
        tv_spec = (TextView) mView.findViewById(R.id.tv_spec);

        img_add = (ImageView) mView.findViewById(R.id.img_add);
        img_add.setOnClickListener(listener);
        img_reduce = (ImageView) mView.findViewById(R.id.img_reduce);
        img_reduce.setOnClickListener(listener);
        edit_num = (EditText) mView.findViewById(R.id.edit_num);
        // Every text change runs mTextWatcher, including setText calls made from code such as
        // initData, setNum and the confirm checks.
        edit_num.addTextChangedListener(mTextWatcher);
        tv_stockunit = (TextView) mView.findViewById(R.id.tv_stockunit);

        //供货量，数值
        tv_stocknum = (TextView) mView.findViewById(R.id.tv_stocknum);
        // 区间价格
        layout_interval = (LinearLayout) mView.findViewById(R.id.layout_interval);
        tv_interval_1 = (TextView) mView.findViewById(R.id.tv_interval_1);
        tv_interval_2 = (TextView) mView.findViewById(R.id.tv_interval_2);
        tv_interval_3 = (TextView) mView.findViewById(R.id.tv_interval_3);
        tv_interval_4 = (TextView) mView.findViewById(R.id.tv_interval_4);
        iv_interval_1 = (ImageView) mView.findViewById(R.id.iv_interval_1);
        iv_interval_2 = (ImageView) mView.findViewById(R.id.iv_interval_2);
        iv_interval_3 = (ImageView) mView.findViewById(R.id.iv_interval_3);
        iv_interval_4 = (ImageView) mView.findViewById(R.id.iv_interval_4);
        tv_num_1 = (TextView) mView.findViewById(R.id.tv_num_1);
        tv_num_2 = (TextView) mView.findViewById(R.id.tv_num_2);
        tv_num_3 = (TextView) mView.findViewById(R.id.tv_num_3);
        tv_num_4 = (TextView) mView.findViewById(R.id.tv_num_4);
    }

    /**
     * Keeps the quantity within the stock limit and min order and updates the +/- buttons and tier
     * price; both callbacks read the limit back from tv_stocknum, so that text must be set before
     * quantities are checked.
     */
    private TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            try
            {
                String stocknumStr=tv_stocknum.getText().toString().trim();

                String curNumStr=s.toString().trim();
                // Runs only when stock, input and min order are all non-empty; mProductSpec must
                // already be set, otherwise the catch below swallows the exception.
                if(!TextUtils.isEmpty(stocknumStr)&&!TextUtils.isEmpty(curNumStr)&&!TextUtils.isEmpty(mProductSpec.product.minordernum))
                {
                    // A stock text that is not a number makes parseLong throw, so clamping happens
                    // only for numeric stock and the catch leaves the field as typed.
                    long stockNum=Long.parseLong(stocknumStr);
                    long curNum=Long.parseLong(curNumStr);

                    if(curNum>stockNum)
                    {
                        // Example: stock 500 and input 800 put 500 back into the field; that
                        // setText runs the watcher again with 500, which no longer exceeds the
                        // stock.
                        edit_num.setText(stockNum+"");
                        img_add.setEnabled(false);
                        img_add.setImageResource(R.drawable.product_spec_add_max);
                    }
                    else
                    {
                        img_add.setEnabled(true);
                        img_add.setImageResource(R.drawable.product_spec_add);
                    }
                }
            }
            catch(Exception e){}
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        @Override
        public void afterTextChanged(Editable s)
        {
            // Reads the field rather than s; here both hold the same text.
            String specNum=edit_num.getText().toString().trim();
            try
            {
                String stocknumStr=tv_stocknum.getText().toString().trim();

                if(!TextUtils.isEmpty(stocknumStr)&&!TextUtils.isEmpty(mProductSpec.product.minordernum))
                {
                    // getStockNum turns 不限 or an empty stock into Long.MAX_VALUE, so the add
                    // button stays enabled for unlimited supply.
                    Long stockNum=getStockNum();

                    // An empty or non-numeric quantity throws here, and the catch leaves every
                    // button and price unchanged.
                    Long curNum=Long.parseLong(specNum);

                    Long minorderNum=Long.parseLong(mProductSpec.product.minordernum);

                    // At or below the minimum, the reduce button is disabled so - can't take the
                    // quantity below it; a smaller number typed by hand is caught on confirm
                    // instead.
                    if(curNum<=minorderNum)
                    {
                        img_reduce.setEnabled(false);
                        img_reduce.setImageResource(R.drawable.product_spec_reduce_min);
                    }
                    else
                    {
                        img_reduce.setEnabled(true);
                        img_reduce.setImageResource(R.drawable.product_spec_reduce);
                    }
                    if(curNum<=minorderNum)
                    {
                        img_reduce.setEnabled(false);
                        img_reduce.setImageResource(R.drawable.product_spec_reduce_min);
                        // At the minimum quantity, the first tier price applies.
                        if(mProductSpec.rangePrices.size()>0)
                        {
                            tv_price.setText("￥"+mProductSpec.rangePrices.get(0).price+"/"+mProductSpec.product.unit);
                        }

                    }
                    else if(mProductSpec.rangePrices.size()>0)
                    {
                        // Each tier whose num is at or below curNum overwrites the price, so with
                        // tiers in ascending order the last match wins. Example: tiers at 10, 50
                        // and 100 with curNum 60 set tier 10, then tier 50, and skip 100, leaving
                        // the 50 price.
                        for(int i=0;i<mProductSpec.rangePrices.size();i++)
                            if(curNum>=Long.valueOf(mProductSpec.rangePrices.get(i).num))
                            {
                                tv_price.setText("￥"+mProductSpec.rangePrices.get(i).price+"/"+mProductSpec.product.unit);
                            }
                    }
                    else
                    {
                        // Without tiers, the reduce button simply follows the min-order check.
                        img_reduce.setEnabled(true);
                        img_reduce.setImageResource(R.drawable.product_spec_reduce);
                    }


                    // Reaching the stock limit disables +; with unlimited stock, curNum never
                    // reaches Long.MAX_VALUE.
                    if(curNum>=stockNum)
                    {
                        img_add.setEnabled(false);
                        img_add.setImageResource(R.drawable.product_spec_add_max);
                    }
                    else
                    {
                        img_add.setEnabled(true);
                        img_add.setImageResource(R.drawable.product_spec_add);
                    }
                }
            }
            catch(Exception e)
            {

            }
        }
    };

    /**
     * 供货量，"不限"即没有上限；规格没给库存（空）时也不设上限，同输入框的检查
     */
    private long getStockNum() {
        String stocknumStr = tv_stocknum.getText().toString().trim();
        // Example: 不限 or empty gives Long.MAX_VALUE, and 300 gives 300.
        return "不限".equals(stocknumStr) || TextUtils.isEmpty(stocknumStr) ? Long.MAX_VALUE : Long.parseLong(stocknumStr);
    }

    /**
     * One listener handles close, confirm, + and -, dispatched by the id of the clicked view.
     */
    private OnClickListener listener = new OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.img_specclose: //关闭
                    // slidingLayer is only set through setSlidingLayer; without it, the close icon
                    // does nothing.
                    if (slidingLayer != null)
                        slidingLayer.closeLayer(true);
                    break;
                case R.id.btn_ok: //确定
                    // Products that don't support trade never reach buyNow: the click stops here,
                    // with a toast only when product or company info is missing.
                    if (!"1".equals(mProductSpec.product.isSupportTrade)) {
                        if (mProductSpec.product != null && mProductSpec.companyInfo != null) {
                            return;
                        }
                        Common.toast("无公司信息，无法进行留言");
                        return;
                    }
                    // An empty quantity puts the min order back into the field and stops.
                    if (TextUtils.isEmpty(getPNum())) {
                        UtilTools.ShowToast(mContext, "最小起订量为" + mProductSpec.product.minordernum);
                        edit_num.setText(mProductSpec.product.minordernum.trim());
                        return;
                    }
                    // bcid identifies the product for buyNow; without it, the click is ignored
                    // silently.
                    if (mProductSpec == null || mProductSpec.product == null
                            || TextUtils.isEmpty(mProductSpec.product.bcid)) {
                        return;
                    }


                    // skuId stays null until onSelect matches a full combination, except for
                    // priceType 0, where initData sets it to 0.
                    if (getSkuId() == null) {
                        UtilTools.ShowToast(mContext, "请选择产品属性");
                        return;
                    }
                    // Example: min order 10 and quantity 6 give -4, so the field is reset to 10
                    // and nothing is bought.
                    if ((Long.valueOf(getPNum()) - Long.valueOf(mProductSpec.product.minordernum)) < 0) {
                        UtilTools.ShowToast(mContext, "最小起订量为" + mProductSpec.product.minordernum);
                        edit_num.setText(mProductSpec.product.minordernum.trim());
                        return;
                    }
                    // 比较供货量
                    if (getStockNum() < Long.valueOf(getPNum())) {
                        UtilTools.ShowToast(mContext, "最大起订量为" + tv_stocknum.getText().toString());
                        edit_num.setText(tv_stocknum.getText().toString().trim());
                        return;
                    }
                    // All checks passed, so the order goes through buyNow with the trimmed
                    // quantity text.
                    buyNow(mProductSpec.product.bcid, getPNum(), getSkuId());
                    break;
                // + and - change the quantity by one through setNum; the watcher then clamps it
                // and updates the buttons and price.
                case R.id.img_add: // +
                    setNum(1);

                    break;
                case R.id.img_reduce:// -
                    setNum(-1);
                    break;


            }
        }
    };

    /**
     * Only the button label is refreshed on every call. initData runs once until clear() resets
     * dataInitialized, so a new entity needs clear() first.
     */
    public void setProductSpecData(ProductInfoEntity productSpec,int spectype)
    {
        // Stored first, because the watcher, the listeners and initData all read mProductSpec.
        mProductSpec=productSpec;
        // Labels are applied in order, so the ask-price label below replaces either type label for
        // products that don't support trade.
        if(spectype==TYPE_SPEC){
            btn_ok.setText("立即购买");
        }
        if(spectype==TYPE_BUYNOW){
            btn_ok.setText("确定");
        }
        if(!"1".equals(productSpec.product.isSupportTrade))
        {
            btn_ok.setText(getResources().getString(R.string.now_ask_price));
        }

        if(!dataInitialized)
        {
            initData();
            dataInitialized=true;
        }
    }



    /**
     * 初始化数据
     */
    private void initData() {
        // Each step writes straight into the views, and later steps such as visiblePrivilege and
        // setIntervalValue may overwrite the tv_price text set earlier, so the last writer decides
        // what is shown.
        if (mProductSpec != null && mProductSpec.product != null) {
            if (!TextUtils.isEmpty(mProductSpec.product.title)) {
                tv_name.setText(mProductSpec.product.title);
            }
            if(!"1".equals(mProductSpec.product.isSupportTrade))
            {
                btn_ok.setText(getResources().getString(R.string.now_ask_price));
            }

            // The first choice is the first tier price; otherwise pricerange~the first entry of
            // prices is shown.
            if (mProductSpec.rangePrices != null && mProductSpec.rangePrices.size() > 0
                    && !TextUtils.isEmpty(mProductSpec.rangePrices.get(0).price)) {
                tv_price.setText("¥ " + mProductSpec.rangePrices.get(0).price + "/" + mProductSpec.product.unit);
            } else if (mProductSpec.prices != null && mProductSpec.prices.size() != 0) {
                tv_price.setText("¥ " + mProductSpec.product.pricerange + "~" + mProductSpec.prices.get(0).price);
            }

            // A null picpath leaves the icon untouched; an empty array or empty first path passes
            // null to the loader.
            if (mProductSpec.product.picpath != null) {
                if (mProductSpec.product.picpath.length > 0 && !TextUtils.isEmpty(mProductSpec.product.picpath[0])) {
                    imageLoader.displayImage(mProductSpec.product.picpath[0], img_icon, options);
                } else {
                    imageLoader.displayImage(null, img_icon, options);
                }
            }

            // Runs after the price above and may replace it with the special price or the range
            // price.
            visiblePrivilege();

            // Cleared first; priceType 1 and 2 put a selection prompt here, and any other type
            // keeps it empty.
            tv_spec.setText("");

            if (!TextUtils.isEmpty(mProductSpec.priceType)) {
                // priceType 0 has no spec rows, so skuId is set to 0 and confirm doesn't wait for
                // a selection.
                if (mProductSpec.priceType.equals("0")) {
                    setIntervalValue();
                    skuId = "0";
                } else if (mProductSpec.priceType.equals("1")) {
                    setIntervalValue();
                    setSpecValue();
                    tv_spec.setText("请选择   分类");
                } else if (mProductSpec.priceType.equals("2")) {
                    setIntervalValue();
                    setSpecValue();
                    tv_spec.setText("请选择   分类");
                }
            }

            // tv_stocknum holds the stock limit that the watcher, getStockNum and confirm read
            // back.
            if (!TextUtils.isEmpty(mProductSpec.product.supplySum)) {
                tv_stocknum.setText(mProductSpec.product.supplySum);
            }

            if (!TextUtils.isEmpty(mProductSpec.product.unit)) {
                // Unlimited supply shows no unit next to 不限.
                if (!TextUtils.isEmpty(mProductSpec.product.supplySum) && mProductSpec.product.supplySum.equals("不限")) {
                    tv_stockunit.setText("");
                } else {
                    tv_stockunit.setText(mProductSpec.product.unit);
                }
            }

            // Setting the min order as the starting quantity runs the watcher; reduce is then
            // disabled directly because the quantity starts at the minimum.
            if (!TextUtils.isEmpty(mProductSpec.product.minordernum)) {
                edit_num.setText(mProductSpec.product.minordernum);
                img_reduce.setEnabled(false);
                img_reduce.setImageResource(R.drawable.product_spec_reduce_min);
            }
        }
    }

    /**
     * 设置价格内容，特权根据价格显示
     */

    private void visiblePrivilege() {
        String price = mProductSpec.product.pricerange;
        String pricePrivilege = mProductSpec.activePrice;//特权价格
        // A special price counts only when it is non-empty and Common.String2Double doesn't give
        // 0.0; it is then shown as the price, with pricerange struck through beside it.
        if (pricePrivilege != null && !"".equals(pricePrivilege) && Common.String2Double(pricePrivilege) != 0.0) {
            tv_price.setText("¥ " + pricePrivilege + " | " + mProductSpec.product.unit);
            tv_due_money.setText("¥ " + price + " | " + mProductSpec.product.unit);
            tv_due_money.setVisibility(View.VISIBLE);
            //设置删除线
            tv_due_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (mProductSpec.product.pricerange != null && !"".equals(mProductSpec.product.pricerange)) {
                tv_price.setText("¥ " + mProductSpec.product.pricerange + " | " + mProductSpec.product.unit);
            }

            // A regular price that Common.String2Double turns into 0.0 is shown as 面议 and hides
            // the tier row, replacing the text set just above.
            if ((Common.String2Double(price) == 0.0)) {
                tv_price.setText("面议");
                layout_interval.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置区间价格及数量
     */
    private void setIntervalValue() {

        // Tiers come from rangePrices when present; otherwise a single row is built from
        // pricerange and prices.
        String price = mProductSpec.product.pricerange;
        if (mProductSpec.rangePrices == null || mProductSpec.rangePrices.size() == 0) {
            // With neither tiers nor a pricerange, no row is shown here.
            if (!TextUtils.isEmpty(price)) {
                layout_interval.setVisibility(View.VISIBLE);
                tv_interval_1.setVisibility(View.VISIBLE);
                iv_interval_1.setVisibility(View.VISIBLE);
                tv_num_1.setVisibility(View.VISIBLE);
                if (mProductSpec.prices != null && mProductSpec.prices.size() != 0) {
                    // Only the part before the first slash of prices[0] is kept. Example:
                    // pricerange 8 and 12.5/个 show ¥ 8~12.5; a text without a slash, or one
                    // starting with a slash, leaves the row 1 text unchanged.
                    int slash = mProductSpec.prices.get(0).price.indexOf("/");
                    if (slash > 0) {
                        String myprice = mProductSpec.prices.get(0).price.substring(0, slash);
                        tv_interval_1.setText("¥ " + price + "~" + myprice);
                        tv_interval_1.setGravity(Gravity.LEFT);
                        tv_interval_2.setVisibility(View.GONE);
                        tv_interval_3.setVisibility(View.GONE);
                        tv_interval_4.setVisibility(View.GONE);
                    }
                } else {
                    tv_interval_1.setText("¥ " + price);
                }
                // The quantity label uses the min order; for example, 10 and 件 give 10 件起.
                tv_num_1.setText(mProductSpec.product.minordernum + " "
                        + mProductSpec.product.unit + "起");
            }
            // visiblePrivilege runs after the rows are filled, so a zero price can still hide the
            // whole tier layout.
            visiblePrivilege();
        } else {
            layout_interval.setVisibility(View.VISIBLE);
            visiblePrivilege();
            if (mProductSpec.rangePrices != null) {
                // Switches on size-1, so one to four tiers fill rows 1 to 4; five or more match no
                // case, and no row is made visible here.
                int i = mProductSpec.rangePrices.size() - 1;
                switch (i) {
                    case 0:
                        tv_interval_1.setVisibility(View.VISIBLE);
                        iv_interval_1.setVisibility(View.VISIBLE);
                        tv_num_1.setVisibility(View.VISIBLE);
                        // Only a single tier has its /unit suffix removed. Example: 9.9/件 with
                        // unit 件 shows ¥ 9.9.
                        tv_interval_1.setText("¥ " + mProductSpec.rangePrices.get(0).price.replace("/" + mProductSpec.product.unit, ""));
                        tv_num_1.setText(mProductSpec.rangePrices.get(0).num + " " + mProductSpec.product.unit + "起");
                        break;
                    case 1:

                        tv_interval_1.setVisibility(View.VISIBLE);
                        iv_interval_1.setVisibility(View.VISIBLE);
                        tv_num_1.setVisibility(View.VISIBLE);
                        tv_interval_1.setText("¥ " + mProductSpec.rangePrices.get(0).price);
                        tv_num_1.setText(mProductSpec.rangePrices.get(0).num + " " + mProductSpec.product.unit + "起");

                        tv_interval_2.setVisibility(View.VISIBLE);
                        iv_interval_2.setVisibility(View.VISIBLE);
                        tv_num_2.setVisibility(View.VISIBLE);
                        tv_interval_2.setText("¥ " + mProductSpec.rangePrices.get(1).price);
                        tv_num_2.setText(mProductSpec.rangePrices.get(1).num + " " + mProductSpec.product.unit + "起");
                        break;
                    case 2:
                        tv_interval_1.setVisibility(View.VISIBLE);
                        iv_interval_1.setVisibility(View.VISIBLE);
                        tv_num_1.setVisibility(View.VISIBLE);
                        tv_interval_1.setText("¥ " + mProductSpec.rangePrices.get(0).price);
                        tv_num_1.setText(mProductSpec.rangePrices.get(0).num + " " + mProductSpec.product.unit + "起");

                        tv_interval_2.setVisibility(View.VISIBLE);
                        iv_interval_2.setVisibility(View.VISIBLE);
                        tv_num_2.setVisibility(View.VISIBLE);
                        tv_interval_2.setText("¥ " + mProductSpec.rangePrices.get(1).price);
                        tv_num_2.setText(mProductSpec.rangePrices.get(1).num + " " + mProductSpec.product.unit + "起");

                        tv_interval_3.setVisibility(View.VISIBLE);
                        iv_interval_3.setVisibility(View.VISIBLE);
                        tv_num_3.setVisibility(View.VISIBLE);
                        tv_interval_3.setText("¥ " + mProductSpec.rangePrices.get(2).price);
                        tv_num_3.setText(mProductSpec.rangePrices.get(2).num + " " + mProductSpec.product.unit + "起");
                        break;
                    case 3:
                        tv_interval_1.setVisibility(View.VISIBLE);
                        iv_interval_1.setVisibility(View.VISIBLE);
                        tv_num_1.setVisibility(View.VISIBLE);
                        tv_interval_1.setText("¥ " + mProductSpec.rangePrices.get(0).price);
                        tv_num_1.setText(mProductSpec.rangePrices.get(0).num + " " + mProductSpec.product.unit + "起");

                        tv_interval_2.setVisibility(View.VISIBLE);
                        iv_interval_2.setVisibility(View.VISIBLE);
                        tv_num_2.setVisibility(View.VISIBLE);
                        tv_interval_2.setText("¥ " + mProductSpec.rangePrices.get(1).price);
                        tv_num_2.setText(mProductSpec.rangePrices.get(1).num + " " + mProductSpec.product.unit + "起");

                        tv_interval_3.setVisibility(View.VISIBLE);
                        iv_interval_3.setVisibility(View.VISIBLE);
                        tv_num_3.setVisibility(View.VISIBLE);
                        tv_interval_3.setText("¥ " + mProductSpec.rangePrices.get(2).price);
                        tv_num_3.setText(mProductSpec.rangePrices.get(2).num + " " + mProductSpec.product.unit + "起");

                        tv_interval_4.setVisibility(View.VISIBLE);
                        iv_interval_4.setVisibility(View.VISIBLE);
                        tv_num_4.setVisibility(View.VISIBLE);
                        tv_interval_4.setText("¥ " + mProductSpec.rangePrices.get(3).price);
                        tv_num_4.setText(mProductSpec.rangePrices.get(3).num + " " + mProductSpec.product.unit + "起");
                        break;
                }
            } else {
                tv_interval_1.setVisibility(View.VISIBLE);
                iv_interval_1.setVisibility(View.VISIBLE);
                tv_num_1.setVisibility(View.VISIBLE);
                tv_interval_1.setText("¥ " + mProductSpec.product.pricerange);
                tv_num_1.setText(mProductSpec.product.minordernum + " " + mProductSpec.product.unit + "起");
                visiblePrivilege();
            }
            // Called again at the end, so its price text is the one left on screen.
            visiblePrivilege();
        }
    }

    /***
     * 规格
     */
    private void setSpecValue() {
        // Rows are rebuilt from scratch on each call, but mSkuList is not emptied here, only in
        // clear().
        LinearLayout layout_spec = (LinearLayout) mView.findViewById(R.id.layout_spec);
        layout_spec.setVisibility(View.VISIBLE);
        layout_spec.removeAllViews();
        if (mProductSpec.skuParam != null && mProductSpec.skuParam.size() > 0) {
            int skunum = mProductSpec.skuParam.size();
            for (int i = 0; i < skunum; i++) {
                ProductInfoEntity.SkuParam skuParam = mProductSpec.skuParam.get(i);
                // Parameters without a name get no row at all.
                if (skuParam != null && !TextUtils.isEmpty(skuParam.skuParamName)) {
                    TextView tv_classification = new TextView(mContext);
                    tv_classification.setText(skuParam.skuParamName);
                    tv_classification.setTextSize(16);
                    layout_spec.addView(tv_classification);
                    if (skuParam.noRepeatValues != null && skuParam.noRepeatValues.length > 0) {
                        // Each row is given its parameter position i, and onSelect uses that
                        // number as an index into mSkuList.
                        ProductSpecViewItem viewitem = new ProductSpecViewItem(mContext);
                        viewitem.setData(i, skuParam.noRepeatValues);
                        viewitem.setOnSelectListener(selectListener);
                        layout_spec.addView(viewitem);
                        // A SkuInfo is added only together with a value row, so mSkuList has one
                        // entry per selectable row.
                        SkuInfo sku = new SkuInfo();
                        sku.skuName = skuParam.skuParamName;
                        mSkuList.add(sku);
                    }
                }
            }
        }
    }

    private ProductSpecViewItem.OnSelectListener selectListener = new ProductSpecViewItem.OnSelectListener() {

        @Override
        public void onSelect(int index, String text) {
            // An index outside mSkuList is ignored before anything is updated.
            if (mSkuList.size() > 0 && index < mSkuList.size()) {
                mSkuList.get(index).skuValue = text;
            } else {
                return;
            }
            // Rebuilds two strings from all rows: skuStr joins the values with / to match
            // skuVolist, and skuSpec quotes the chosen ones for display. Example: 红 and XL give
            // skuStr 红/XL and skuSpec 已选择 "红" "XL".
            String skuStr = "";
            skuSpec = "已选择 ";
            for (int i = 0; i < mSkuList.size(); i++) {
                if (TextUtils.isEmpty(skuStr)) {
                    skuStr = mSkuList.get(i).skuValue;
                } else {
                    skuStr = skuStr + "/" + mSkuList.get(i).skuValue;
                }
                if (!TextUtils.isEmpty(mSkuList.get(i).skuValue)) {
                    skuSpec = skuSpec + "\"" + mSkuList.get(i).skuValue + "\" ";
                }

            }
            // When nothing is chosen, skuSpec keeps only its prefix, so the prompt is shown
            // instead.
            if (skuSpec.equals("已选择 ")) {
                tv_spec.setText("请选择 分类");
            } else {
                tv_spec.setText(skuSpec);
            }

            // An empty text means the row was deselected: for priceType 1 the price falls back to
            // the first tier or range, and skuId is cleared so that confirm asks for a selection
            // again.
            if (TextUtils.isEmpty(text)) //清除
            {
                if (mProductSpec.priceType.equals("1")) {
                    if (mProductSpec.rangePrices != null && mProductSpec.rangePrices.size() > 0
                            && !TextUtils.isEmpty(mProductSpec.rangePrices.get(0).price)) {
                        tv_price.setText("¥ " + mProductSpec.rangePrices.get(0).price + "/"
                                + mProductSpec.product.unit);
                    } else if (mProductSpec.prices != null && mProductSpec.prices.size() != 0) {
                        tv_price.setText("¥ " + mProductSpec.product.pricerange + "~" + mProductSpec.prices.get(0).price);
                    }
                }
                skuId = null;
            }

            // Looks for the SKU whose skuStr equals the full joined selection; if none matches,
            // stock, price and skuId keep their earlier values.
            if (!TextUtils.isEmpty(skuStr) && mProductSpec.skuVolist != null && mProductSpec.skuVolist.size() > 0) {
                for (int j = 0; j < mProductSpec.skuVolist.size(); j++) {
                    ProductInfoEntity.SkuVoList skuVo = mProductSpec.skuVolist.get(j);
                    if (skuStr.equals(skuVo.skuStr)) {
                        if (!TextUtils.isEmpty(skuVo.storeNum)) {
                            // A new stock text does not run mTextWatcher, which watches only
                            // edit_num; the new limit applies on the next quantity change or on
                            // confirm.
                            tv_stocknum.setText(skuVo.storeNum);
                        } else {
                            tv_stocknum.setText("");
                        }
                        if (!TextUtils.isEmpty(mProductSpec.product.unit)) {
                            if (!TextUtils.isEmpty(mProductSpec.product.supplySum)
                                    && mProductSpec.product.supplySum.equals("不限")) {
                                tv_stockunit.setText("");
                            } else {
                                tv_stockunit.setText("/" + mProductSpec.product.unit);
                            }
                        }
                        // Builds the SKU unit price with the product unit, e.g. 15 and 件 give
                        // 15/件; only priceType 1 shows it.
                        String unit = "";
                        if (!TextUtils.isEmpty(skuVo.unitprice)) {
                            unit = skuVo.unitprice;

                            if (!TextUtils.isEmpty(mProductSpec.product.unit)) {
                                unit += "/" + mProductSpec.product.unit;
                            }
                        }
                        if (mProductSpec.priceType.equals("1")) {
                            tv_price.setText("￥" + unit);
                        }
                        tv_spec.setText(skuSpec);
                        // The matched skuid is what confirm passes to buyNow.
                        skuId = skuVo.skuid;
                    }
                }
            }
        }
    };

    /**
     * Adds value to the quantity as an int and writes it back only when the result stays above
     * zero. Example: 1 with -1 gives 0, so the field stays at 1; an empty or non-numeric field
     * makes the call a no-op through the catch.
     */
    private void setNum(int value)
    {
        try
        {
            String text = edit_num.getText().toString().trim();
            if (!TextUtils.isEmpty(text))
            {
                int num = Integer.parseInt(text);
                num = num + value;

                if (num > 0)
                {
                    edit_num.setText(num + "");
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 重置已选规格和数据
     */
    public void clear()
    {
        // Resets the selection state and dataInitialized so the next setProductSpecData rebuilds
        // everything. skuId goes back to null, so "确定" asks for a selection again.
        skuSpec = "";
        skuId=null;
        dataInitialized=false;

        if (mSkuList != null) {
            mSkuList.clear();
        }
        if (mProductSpec != null) {
            mProductSpec = null;
        }
    }

    /**
     * 规格名称-对应sku
     */
    public class SkuInfo {
        /**
         * skuName comes from the parameter name; skuValue holds the last text that row reported to
         * onSelect and is null before any selection.
         */
        public String skuName;
        public String skuValue;
    }

    /**
     * Returns skuSpec unchanged when it is empty; otherwise it strips 已选择 and the quotes and
     * appends quantity and unit. Example: 已选择 "红" "XL" with 20 and 件 gives 红 XL 20件.
     */
    public String getSkuSpec(){
        return TextUtils.isEmpty(skuSpec)?skuSpec:(TextUtils.isEmpty(edit_num.getText().toString().trim())?skuSpec.replace("已选择 ","").replace("\"",""):skuSpec.replace("已选择 ","").replace("\"","")+edit_num.getText().toString().trim()+mProductSpec.product.unit);
    }
    public String  getSkuId(){
        return skuId;
    }
    /**
     * Null only when edit_num is missing; otherwise the trimmed text, which can be empty.
     */
    public String getPNum(){

        return edit_num==null?null:edit_num.getText().toString().trim();

    }
    /**
     * Needed for the close icon to close the panel.
     */
    public void setSlidingLayer(SlidingLayer slidingLayer){
        this.slidingLayer=slidingLayer;
    }
    public void buyNow(String bcid, final String count, final String skuid) {
        // Without a login it opens the login page; with one the product page opens the order.
        if (!Common.goLogin(mContext)) {
            return;
        }
        ((ActivityProductInfo) mContext).buyNow(bcid, count, skuid);
    }


}
