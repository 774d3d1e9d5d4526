/*
 * Shows the pictures of one album, passed as the imagelist extra, in a grid, and returns the
 * tapped picture's path under imgpath. Its ImageGridAdapter is also used by ActivityChoicePic,
 * which passes a selection list so that chosen cells show a mark. Here no list is passed, so no
 * marks appear.
 */
package com.hc360.hcmm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一个相册里的图片（imagelist），点选一张，以imgpath交回
 */
public class ImageGridActivity extends ActivityBase {
	private GridView gridView;
	private List<String> imageList;

	@Override
	void initView() {
		setContentView(R.layout.activity_image_grid, R.layout.include_title);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	void initData() {
		setOnbackTitle("选择图片");
		imageList = (List<String>) getIntent().getSerializableExtra("imagelist");
		gridView.setAdapter(new ImageGridAdapter(this, imageList, null));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("imgpath", imageList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 图片格子，selected里的图片标为已选
	 */
	static class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> paths;
		private List<String> selected;

		/**
		 * Keeps the caller's selected list by reference, so changes the caller makes show up after
		 * notifyDataSetChanged; a null list means no cell is ever marked.
		 */
		ImageGridAdapter(Context context, List<String> paths, List<String> selected) {
			inflater = LayoutInflater.from(context);
			this.paths = paths;
			this.selected = selected;
		}

		public int getCount() {
			return paths.size();
		}

		public Object getItem(int position) {
			return paths.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell may be reused, so the image and the mark are set on every call and
			// not only when the cell is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
			boolean isSelected = (selected != null) && selected.contains(paths.get(position));
			convertView.findViewById(R.id.item_image_grid_text).setVisibility(isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
