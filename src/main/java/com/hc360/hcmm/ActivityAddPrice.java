/*
 * Edits up to three price tiers, each a minimum quantity and a unit price. initView builds the
 * three input rows, and initData fills them from any tiers passed in. The done button collects the
 * rows that have both fields, returns them to the caller with RESULT_OK and closes the screen.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.entity.AddPriceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 价格区间：最多三档起批量和单价。传入prolist，完成时把填全的各档按顺序以proprice交回。
 */
public class ActivityAddPrice extends ActivityBase implements View.OnClickListener {
	private static final int MAXPRICE = 3;
	private LinearLayout listpriceadd;
	private TextView rightbtn;
	/**
	 * Row i's quantity field is at index i here, and its price field is at the same index in
	 * editprice, so both arrays must keep MAXPRICE entries.
	 */
	private EditText[] editnum = new EditText[MAXPRICE];
	private EditText[] editprice = new EditText[MAXPRICE];

	@Override
	void initView() {
		setContentView(R.layout.activityaddprice, R.layout.include_title);
		listpriceadd = (LinearLayout) findViewById(R.id.listpriceadd);
		rightbtn = (TextView) findViewById(R.id.rightbtn);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setText("完成");
		rightbtn.setOnClickListener(this);
		for (int i = 0; i < MAXPRICE; i++) {
			View item = getLayoutInflater().inflate(R.layout.addriceitem, listpriceadd, false);
			editnum[i] = (EditText) item.findViewById(R.id.editnum);
			editprice[i] = (EditText) item.findViewById(R.id.editprice);
			listpriceadd.addView(item);
		}
	}

	@Override
	void initData() {
		setOnbackTitle("价格区间");
		List<AddPriceEntity> prolist = (List<AddPriceEntity>) getIntent().getSerializableExtra("prolist");
		// Prefills at most MAXPRICE rows; a missing prolist, or a shorter one, leaves the
		// remaining rows empty.
		for (int i = 0; (prolist != null) && (i < prolist.size()) && (i < MAXPRICE); i++) {
			editnum[i].setText(prolist.get(i).getPronum());
			editprice[i].setText(prolist.get(i).getProprice());
		}
	}

	@Override
	public void onClick(View v) {
		List<AddPriceEntity> proprice = new ArrayList<AddPriceEntity>();
		for (int i = 0; i < MAXPRICE; i++) {
			String num = editnum[i].getText().toString().trim();
			String price = editprice[i].getText().toString().trim();
			// A row needs both fields or it is dropped, and later rows move up: rows 10/5, empty,
			// 100/4 return two tiers in that order, and three empty rows still return an empty
			// list.
			if (TextUtils.isEmpty(num) || TextUtils.isEmpty(price)) {
				continue;
			}
			AddPriceEntity entity = new AddPriceEntity();
			entity.setPronum(num);
			entity.setProprice(price);
			proprice.add(entity);
		}
		Intent intent = new Intent();
		intent.putExtra("proprice", (Serializable) proprice);
		setResult(RESULT_OK, intent);
		finish();
	}
}
