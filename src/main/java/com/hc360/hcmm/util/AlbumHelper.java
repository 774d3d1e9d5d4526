/*
 * Reads image paths and folder names from the external media store, newest first, and groups the
 * paths by folder. The shared instance needs init with a Context before getImagesBucketList can
 * query anything.
 */
package com.hc360.hcmm.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hc360.hcmm.entity.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取图片，按相册分组
 */
public class AlbumHelper {

	/**
	 * Created lazily on first getHelper call and kept for the life of the process.
	 */
	private static AlbumHelper instance;
	private Context context;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 相册列表，新拍的图片在前。每次都从媒体库读取，刚拍的照片也在其中。
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// LinkedHashMap keeps folders in the order each first appears. Because rows arrive newest
		// first, the folder with the newest image comes first: rows Camera a, Screens b, Camera c
		// give [Camera: a, c] then [Screens: b].
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// The query can return null, in which case the result is an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A row without a folder name gives a null key, which the map accepts, so such
				// images are grouped under one bucket named null.
				String name = cursor.getString(1);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<String>();
					buckets.put(name, bucket);
				}
				bucket.imageList.add(cursor.getString(0));
			}
			cursor.close();
		}
		// Copied into a new list, so later changes to it do not touch the map.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
