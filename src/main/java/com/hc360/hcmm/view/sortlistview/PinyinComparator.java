/*
 * Orders city entries by their shortspell string: equal strings tie, "@" sorts ahead of
 * everything, "#" sorts after everything, and all other pairs fall back to String.compareTo, so a
 * null shortspell throws.
 */
package com.hc360.hcmm.view.sortlistview;

import com.hc360.hcmm.entity.ChoiceCityEnity;

import java.util.Comparator;

/**
 * 
 * @功能:字符比较，比较字母顺序
 *
 */
public class PinyinComparator implements Comparator<ChoiceCityEnity.citylistEnity> {

	@Override
	public int compare(ChoiceCityEnity.citylistEnity o1, ChoiceCityEnity.citylistEnity o2) {
		// Equality is tested first, so two "@" or two "#" entries tie instead of hitting the -1 or
		// 1 branches below.
		if (o1.getShortspell().equals(o2.getShortspell())) {
			return 0;
		} else if (o1.getShortspell().equals("@")
				|| o2.getShortspell().equals("#")) {
			return -1;
		} else if (o1.getShortspell().equals("#")
				|| o2.getShortspell().equals("@")) {
			return 1;
		} else {
			return o1.getShortspell().compareTo(o2.getShortspell());
		}
	}

}
