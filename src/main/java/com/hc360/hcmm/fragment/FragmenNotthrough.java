/*
 * Inflates the shared tab item layout, reads its tab index from the arguments and sets the
 * shopListAdapter field as the list view's adapter. Its handler does nothing with messages, and
 * onDestroyView clears any queued message whose what is 1.
 */
package com.hc360.hcmm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hc360.hcmm.R;
import com.hc360.hcmm.adapter.ShopListAdapter;
import com.hc360.hcmm.view.MyListview;

/**
 * 没通过的帖子状态
 */
public class FragmenNotthrough extends BaseFragment {
    private MyListview listpro;
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private int tabIndex;
    private ShopListAdapter shopListAdapter;




    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_tabmain_item);
        // getArguments() must return a bundle here, so the fragment has to be created with
        // arguments or this line throws.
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
