/*
 * Inflates the shared tab item layout, stores the tab index passed in the arguments and sets the
 * shopListAdapter field as the list view's adapter. The handler ignores every message;
 * onDestroyView removes any pending message whose what is 1.
 */
package com.hc360.hcmm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hc360.hcmm.R;
import com.hc360.hcmm.adapter.ShopListAdapter;
import com.hc360.hcmm.view.MyListview;

public class FragmenReview extends BaseFragment {
    private MyListview listpro;
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private int tabIndex;
    private ShopListAdapter shopListAdapter;




    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_tabmain_item);
        // The fragment must be given an arguments bundle, since getArguments() is dereferenced
        // without a check.
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);

        listpro=(MyListview) findViewById(R.id.listpro);

        initData();
    }
    private void initData() {

        listpro.setAdapter(shopListAdapter);

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1);
    }

    public void setString() {

    }
}
