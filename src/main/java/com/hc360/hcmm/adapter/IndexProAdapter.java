/*
 * Fills a product grid from the search results in a ProductEntity and adds an agent status label
 * to each cell. Price and commission are shown the same way as in CompnayProAdapter. The status
 * label and background colour come from checking the product id against three strings on the same
 * entity: agented, applying and self-operated products. A tap on the apply area sends the row
 * position to the listener given to setBtnOnclickListener.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.ProductEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;

import org.apache.http.util.TextUtils;

public class IndexProAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ProductEntity productEntity;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Context context;
    /**
     * The click handler calls this without a null check, so it must be set before any cell's apply
     * area can be tapped.
     */
    private buttonOnClickListener btnOnclickListener;

    public class ViewHolder {
        ImageView iv_gridview_item;
        TextView tv_gridview_item;
        TextView tv_gridview_item_name;
        TextView tv_gridview_item_agent;
        TextView nowbuy;
        LinearLayout layoutshenqing;

    }

    public IndexProAdapter(Context context, ProductEntity productEntity) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.productEntity = productEntity;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();

    }

    /**
     * Only asks the grid to re-read the data; no items are removed.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    /**
     * Swaps the data without refreshing; follow with clear or notifyDataSetChanged.
     */
    public void setproductEntity(ProductEntity productEntity) {
        this.productEntity = productEntity;

    }

    @Override
    public int getCount() {

        // Only a null entity is guarded, so an entity that is set must also have a non-null search
        // result list.
        return productEntity == null ? 0 : productEntity.getSearchResultInfo().size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below a nonzero getCount; there are no null checks.
        return productEntity.getSearchResultInfo().get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the position, so it is not stable across data swaps.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // The holder also caches the agent label, which CompnayProAdapter's cells do not use.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.indexgrid_item, null);
            viewHolder.tv_gridview_item = (TextView) convertView.findViewById(R.id.tv_gridview_item);
            viewHolder.nowbuy = (TextView) convertView.findViewById(R.id.nowbuy);
            viewHolder.tv_gridview_item_name = (TextView) convertView.findViewById(R.id.tv_gridview_item_name);
            viewHolder.iv_gridview_item = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
            viewHolder.layoutshenqing = (LinearLayout) convertView.findViewById(R.id.layoutshenqing);
            viewHolder.tv_gridview_item_agent = (TextView) convertView.findViewById(R.id.tv_gridview_item_agent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据position获取图片对象
        viewHolder.iv_gridview_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The large image URL of the search result is loaded with the caching, fade-in options
        // built in the constructor.
        imageLoader.displayImage(productEntity.getSearchResultInfo().get(position).getSearchResultfoImageBig(), viewHolder.iv_gridview_item, options);


        String prices = productEntity.getSearchResultInfo().get(position).getSearchResultfoUnitPrice();
        // A null price shows 询价; any other value is shown as is, for example "200" becomes
        // 现价:￥200.
        viewHolder.nowbuy.setText(prices == null ? "询价" : "现价:￥" + prices);
        viewHolder.tv_gridview_item.setText(productEntity.getSearchResultInfo().get(position).getSearchResultfoTitle());
        String commission = productEntity.getSearchResultInfo().get(position).getCommission_ratio();
        // commission is a percentage of the unit price. Example: price "200" and commission "5"
        // give 200 * 0.05 = "10.00". Without a numeric price (询价) there is nothing to take the
        // percentage of, so it shows as no commission.
        if (!TextUtils.isEmpty(commission) && prices != null && prices.matches("\\d+(\\.\\d+)?")) {
            // Float.valueOf cannot fail on the price because the regex above admits only digits
            // with an optional fraction, such as "12.5".
            float iPrice = Float.valueOf(prices);
            float iRatio = (float) (Float.valueOf(commission) * 0.01);
            float ifee = iPrice * iRatio;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String cms = df.format(ifee);
            viewHolder.tv_gridview_item_name.setText("佣金:￥" + cms);
        } else {
            // An empty commission or a price that is not numeric falls back to this prompt text.
            viewHolder.tv_gridview_item_name.setText("申请后可见");
        }
        // Once the product is found as agented, the applying and self-operated checks are skipped,
        // so the agented state takes precedence. A recycled row first goes back to the layout's
        // apply button, for a product in none of the strings.
        viewHolder.tv_gridview_item_agent.setText("申请代理");
        viewHolder.layoutshenqing.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
        // Set once the product's status has been settled, so later checks do not overwrite it.
        Boolean bHasFind = false;
        String sAgentedprods = productEntity.getAgentedprods();
        if (sAgentedprods != null) {
            // The agented string is tested with a plain substring search for this product's id.
            if (sAgentedprods.contains(productEntity.getSearchResultInfo().get(position).getSearchResultfoId())) {
                viewHolder.tv_gridview_item_agent.setText("已经代理");
                viewHolder.layoutshenqing.setBackgroundColor(context.getResources().getColor(R.color.gray));
                // An agented product with no commission replaces the prompt set above with blank
                // text.
                if (TextUtils.isEmpty(commission))
                    viewHolder.tv_gridview_item_name.setText("");
                bHasFind = true;
            }
        }
        // An applying product turns gray but leaves bHasFind false, so the self-operated check
        // below still runs. If its id is also in the self-operated string, the label ends as 自营产品
        // on a gray background.
        if (!bHasFind) {
            String sQueryagentprods = productEntity.getQueryagentprods();
            if (sQueryagentprods != null) {
                if (sQueryagentprods.contains(productEntity.getSearchResultInfo().get(position).getSearchResultfoId())) {
                    viewHolder.layoutshenqing.setBackgroundColor(context.getResources().getColor(R.color.gray));

                    viewHolder.tv_gridview_item_agent.setText("申请代理中");
                }
            }
        }

        if (!bHasFind) {
            String sSelfProd = productEntity.getSelfprods();
            if (sSelfProd != null) {
                // A self-operated match changes only the label; the background stays title_bg
                // unless the applying check above grayed it.
                if (sSelfProd.contains(productEntity.getSearchResultInfo().get(position).getSearchResultfoId())) {
                    viewHolder.tv_gridview_item_agent.setText("自营产品");
                    bHasFind = true;
                }
            }

        }
        // The listener is rebuilt on each bind so that it reports the current position of a
        // recycled cell.
        viewHolder.layoutshenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOnclickListener.onClick(position);
            }
        });
        return convertView;
    }

    public buttonOnClickListener getBtnOnclickListener() {
        return btnOnclickListener;
    }

    public void setBtnOnclickListener(buttonOnClickListener btnOnclickListener) {
        this.btnOnclickListener = btnOnclickListener;
    }

    /**
     * Callback that receives the grid position of the tapped apply area.
     */
    public static interface buttonOnClickListener {
        public void onClick(int pos);
    }
}
