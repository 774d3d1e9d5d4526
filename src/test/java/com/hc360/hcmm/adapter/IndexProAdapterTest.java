package com.hc360.hcmm.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.ProductEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexProAdapterTest {

	@Test
	public void applyButtonOfARowReportsThatRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		ProductEntity products = new Gson().fromJson("{agentedprods:'p2',searchResultInfo:["
				+ "{searchResultfoId:'p1',searchResultfoUnitPrice:'200',commissionratio:'5'},{searchResultfoId:'p2'}]}",
				ProductEntity.class);
		IndexProAdapter adapter = new IndexProAdapter(activity, products);
		final int[] applied = { -1 };
		adapter.setBtnOnclickListener(new IndexProAdapter.buttonOnClickListener() {
			public void onClick(int pos) {
				applied[0] = pos;
			}
		});
		FrameLayout grid = new FrameLayout(activity);
		View row = adapter.getView(1, null, grid);
		assertEquals("已经代理", ((TextView) row.findViewById(R.id.tv_gridview_item_agent)).getText().toString());
		row.findViewById(R.id.layoutshenqing).performClick();
		assertEquals(1, applied[0]);
		// a recycled cell reports the row it shows now
		View again = adapter.getView(0, row, grid);
		assertEquals("佣金:￥10.00", ((TextView) again.findViewById(R.id.tv_gridview_item_name)).getText().toString());
		again.findViewById(R.id.layoutshenqing).performClick();
		assertEquals(0, applied[0]);
	}
}
