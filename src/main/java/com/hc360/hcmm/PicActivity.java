/*
 * Album picker: shows the device's image buckets from AlbumHelper in a grid. Tapping a bucket
 * opens ImageGridActivity with that bucket's image list, plus the incoming "type" extra when it is
 * present, using request code 111. When that screen returns RESULT_OK with a non-empty "imgpath",
 * the path is forwarded to a second preview launch.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.hc360.hcmm.adapter.ImageBucketAdapter;
import com.hc360.hcmm.entity.ImageBucket;
import com.hc360.hcmm.util.AlbumHelper;
import com.hc360.hcmm.view.slideactivity.IntentUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.http.util.TextUtils;

public class PicActivity extends ActivityBase implements View.OnClickListener {
	private GridView gridView;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private AlbumHelper helper;
	public final static String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageBucket> dataList;

	private TextView backbtn, titlename;

	@Override
	public void initView() {
		setContentView(R.layout.activity_image_bucket, R.layout.include_title);

		// The helper is initialized here because initData calls getImagesBucketList on it, so
		// initView must run first.
		helper = AlbumHelper.getHelper();

		helper.init(getApplicationContext());

		gridView = (GridView) findViewById(R.id.gridview);
		backbtn = (TextView) findViewById(R.id.backbtn);
		titlename = (TextView) findViewById(R.id.titlename);
		backbtn.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Passed on to the grid screen only when it is non-empty.
		type = getIntent().getStringExtra("type");
		titlename.setText("相册");
		dataList = helper.getImagesBucketList(false);
		// Stored in a static field, so the decoded placeholder outlives this activity instance.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.dfualymyimg);
		adapter = new ImageBucketAdapter(PicActivity.this, dataList);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				adapter.notifyDataSetChanged();
				Intent intent = new Intent(PicActivity.this,
						ImageGridActivity.class);
				// The cast requires imageList to be a Serializable list type; otherwise it throws
				// ClassCastException.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				if (!TextUtils.isEmpty(type)) {
					intent.putExtra("type", type);
				}
				// Request code 111 must match the case handled in onActivityResult.
				IntentUtils.startPreviewActivity(PicActivity.this,
						intent, true, 0, 111);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backbtn:
				finish();
				break;
			default:
				break;
		}

	}
	/**
	 * Placeholder bitmap decoded in initData.
	 */
	public static Bitmap bimap;
	/**
	 * imgpath holds the last path returned from the grid screen; type is the optional mode read
	 * from the launching intent.
	 */
	private String imgpath, type;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are ignored unless they come back RESULT_OK under request code 111 with a
		// non-empty "imgpath".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case 111:

					imgpath = data.getStringExtra("imgpath");
					if (!TextUtils.isEmpty(imgpath)) {
						Intent previewIntent = new Intent();
						previewIntent.putExtra("imgpath", imgpath);
						IntentUtils.startPreviewActivity(this,
								previewIntent, false, 1, 0);
					}
					break;

			}
		}
	}
}
