/*
 * A ListAdapter that also supplies, for each item position, a header view and a header id.
 */
package com.hc360.hcmm.view.sortlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);

}
