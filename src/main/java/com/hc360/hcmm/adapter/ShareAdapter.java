/*
 * Backs a fixed grid of seven share targets, each row showing a label and an icon chosen by its
 * position. Clicks are forwarded to an optional OnShareClickListener with the position and the
 * row's icon, so the position-to-target mapping in getView is the contract callers must match.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.R;

public class ShareAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private OnShareClickListener onShareClickListener;

    public ShareAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Fixed at seven to match positions 0 to 6 handled in getView; raising it without adding a
        // branch would leave the extra rows showing blank or recycled content.
        return 7;
    }

    public Object getItem(int position) {
        // There is no item object: the position itself serves as the item and also as the id.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shareitem, null);
            holder.Image_Share = (ImageView) convertView
                    .findViewById(R.id.Image_Share);
            holder.Tv_Share = (TextView) convertView.findViewById(R.id.Tv_Share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 发送到新浪微博
        if (position == 0) {
            holder.Tv_Share.setText("新浪微博");
            holder.Image_Share.setImageResource(R.drawable.share_sinan);
        } else if (position == 1) {// 发送到QQ
            holder.Tv_Share.setText("QQ");
            holder.Image_Share.setImageResource(R.drawable.share_qqn);
        } else if (position == 2) {// 发送到微信
            holder.Tv_Share.setText("微信");
            holder.Image_Share.setImageResource(R.drawable.share_weixinn);
        } else if (position == 3) {// 发送到朋友圈
            holder.Tv_Share.setText("朋友圈");
            holder.Image_Share.setImageResource(R.drawable.share_pyqn);
        } else if (position == 4) {// 发送到QQ空间
            holder.Tv_Share.setText("QQ空间");
            holder.Image_Share.setImageResource(R.drawable.share_qqkjn);
        } else if (position == 5) {// 发送短信
            holder.Tv_Share.setText("短信");
            holder.Image_Share.setImageResource(R.drawable.share_duanxinn);
        } else if (position == 6) {// 发送邮件
            holder.Tv_Share.setText("邮件");
            holder.Image_Share.setImageResource(R.drawable.share_emialn);
        }

        // A new listener is set on each bind, replacing the one from the row's earlier position.
        // It reads onShareClickListener at click time, so a listener set after the grid is shown
        // still receives clicks.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is looked up from the clicked row itself and handed to the callback
                // together with the position.
                ImageView icon_share = (ImageView) v
                        .findViewById(R.id.Image_Share);

                if (onShareClickListener != null) {
                    onShareClickListener.onClick(position, icon_share);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView Image_Share;// 添加图标
        TextView Tv_Share;// 添加图标下面的文字
    }

    /**
     * Receives a position from 0 to 6, in the same order as the branches in getView, plus that
     * row's icon view.
     */
    public interface OnShareClickListener {
        void onClick(int postion, ImageView shareImageView);
    }

    public OnShareClickListener getOnShareClickListener() {
        return onShareClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }
}
