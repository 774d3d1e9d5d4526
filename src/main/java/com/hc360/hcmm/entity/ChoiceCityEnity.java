/*
 * A province name with its list of cities. Both classes have only getters, so their values come
 * from deserialization.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市选择（assets里的ChoiceCity.txt）：一个省份和它的城市，城市按拼音首字母排序。
 */
public class ChoiceCityEnity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<citylistEnity> citylist;

	public String getName() {
		return name;
	}
	public List<citylistEnity> getCitylist() {
		return citylist;
	}

	/**
	 * One city: its name and the letter key used for sorting.
	 */
	public static class citylistEnity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String shortspell;// 拼音首字母，"@"排最前，"#"排最后

		public String getName() {
			return name;
		}
		public String getShortspell() {
			return shortspell;
		}
	}
}
