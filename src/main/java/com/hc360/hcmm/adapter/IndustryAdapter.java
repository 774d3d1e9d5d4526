/*
 * Lists industries as industrycustom rows, each with a name and a circular icon. The icon's "on"
 * URL is used when the row's code equals the preference value from SharedPreferencesManager, and
 * the "off" URL otherwise. The preference is read again on every bind, so changing it and then
 * calling notifyDataSetChanged moves the highlight. setIndustryCustomEntities swaps the list
 * without refreshing.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.IndustryCustomEntity;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<IndustryCustomEntity> industryCustomEntities;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Context context;

    public class ViewHolder {
        CircleImageView icon_img;
        TextView titltext;
    }

    public IndustryAdapter(Context context, List<IndustryCustomEntity> industryCustomEntities) {
        this.context = context;
        this.industryCustomEntities = industryCustomEntities;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Only the reference changes; the list is not redrawn until notifyDataSetChanged is called.
     */
    public void setIndustryCustomEntities(List<IndustryCustomEntity> industryCustomEntities) {
        this.industryCustomEntities = industryCustomEntities;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return industryCustomEntities != null ? industryCustomEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, so this is only valid for positions below a nonzero
        // getCount.
        return industryCustomEntities.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches the two child views once per row; recycled rows reuse them through
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.industrycustom, null);
            viewHolder.icon_img = (CircleImageView) convertView.findViewById(R.id.icon_img);
            viewHolder.titltext = (TextView) convertView.findViewById(R.id.titltext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titltext.setText(industryCustomEntities.get(position).getName());
        // 当前选中的行业显示高亮图标
        if(SharedPreferencesManager.getPreferenceCustom(context).equals(industryCustomEntities.get(position).getCode())){
        	imageLoader.displayImage(industryCustomEntities.get(position).getImgurlon(), viewHolder.icon_img);
        }else{
        	 // Every row that does not match gets its off icon, so a recycled highlighted row does
        	 // not keep the on icon.
        	 imageLoader.displayImage(industryCustomEntities.get(position).getImgurloff(), viewHolder.icon_img);
        }

        return convertView;
    }

}
