/*
 * Lets the user tick pictures from every album on the device; on done, they are appended to the
 * shared Bimp.drr list and the screen closes. Pictures already in Bimp.drr count toward the
 * nine-picture limit. The grid adapter holds the same selected list, so ticks show after each
 * refresh.
 */
package com.hc360.hcmm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.hc360.hcmm.entity.ImageBucket;
import com.hc360.hcmm.util.AlbumHelper;
import com.hc360.hcmm.util.Bimp;
import com.hc360.hcmm.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图片加入Bimp.drr，连同已有的最多9张
 */
public class ActivityChoicePic extends ActivityBase implements View.OnClickListener {
	private static final int MAXPIC = 9;
	private GridView gridView;
	private Button bt;
	private List<String> imageList;
	private List<String> selected = new ArrayList<String>();
	private ImageGridActivity.ImageGridAdapter adapter;

	@Override
	void initView() {
		setContentView(R.layout.choiceimggrid, R.layout.include_title);
		gridView = (GridView) findViewById(R.id.gridview);
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(this);
	}

	@Override
	void initData() {
		setOnbackTitle("选择图片");
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		imageList = new ArrayList<String>();
		// Flattens all albums into one list, so a grid position maps straight to a path.
		for (ImageBucket bucket : helper.getImagesBucketList(false)) {
			imageList.addAll(bucket.imageList);
		}
		adapter = new ImageGridActivity.ImageGridAdapter(this, imageList, selected);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imageList.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (Bimp.drr.size() + selected.size() < MAXPIC) {
					selected.add(path);
				} else {
					UtilTools.ShowToast(ActivityChoicePic.this, "最多选择" + MAXPIC + "张图片");
				}
				bt.setText("完成(" + selected.size() + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// No result is set; the caller reads the new paths from Bimp.drr after this screen closes.
		Bimp.drr.addAll(selected);
		finish();
	}
}
