/*
 * One album folder. The fields are public and AlbumHelper sets them directly, adding image paths
 * newest first.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 相册里的一个文件夹：名字和其中图片的本地路径。
 */
public class ImageBucket implements Serializable {
	private static final long serialVersionUID = 1L;
	public String bucketName;
	public List<String> imageList;
}
