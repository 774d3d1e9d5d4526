/*
 * Lets the user pick a city. The city lists of all provinces from the assets are merged, sorted
 * with PinyinComparator and shown by name, and the tapped city's name is returned as the result.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hc360.hcmm.entity.ChoiceCityEnity;
import com.hc360.hcmm.util.AssetsUtil;
import com.hc360.hcmm.view.sortlistview.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：assets里ChoiceCity.txt的城市按拼音首字母排序，选中的城市以mcity交回
 */
public class ActivityCityList extends ActivityBase {
	private ListView country_lvcountry;
	private List<ChoiceCityEnity.citylistEnity> cities;

	@Override
	void initView() {
		setContentView(R.layout.citylist, R.layout.include_title);
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
	}

	@Override
	void initData() {
		setOnbackTitle("选择城市");
		cities = new ArrayList<ChoiceCityEnity.citylistEnity>();
		for (ChoiceCityEnity province : AssetsUtil.getCity()) {
			cities.addAll(province.getCitylist());
		}
		Collections.sort(cities, new PinyinComparator());
		// Names are built in the sorted order of cities, so one list position indexes both lists.
		List<String> names = new ArrayList<String>();
		for (ChoiceCityEnity.citylistEnity city : cities) {
			names.add(city.getName());
		}
		country_lvcountry.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Returns RESULT_OK with the name under mcity and closes; leaving with the back
				// button sets no result.
				Intent intent = new Intent();
				intent.putExtra("mcity", cities.get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
