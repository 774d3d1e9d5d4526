/*
 * Shows the products the user acts as agent for, with an add-product prompt when there are none.
 * setData must run after onCreateView, since it uses the views found there; it fills or refreshes
 * the list adapter and wires item clicks, the per-row edit, share and link buttons, and a
 * long-press delete dialog. A delete request runs over the network, and its callback reports back
 * through the handler after writing the row's index into positem; the handler then drops that
 * product and refreshes the adapter. Each row action also records a stat event tagged "agent".
 */
package com.hc360.hcmm.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.ActivityPhotoInput;
import com.hc360.hcmm.ActivityProMarket;
import com.hc360.hcmm.ActivityProductInfo;
import com.hc360.hcmm.ActivityShare;
import com.hc360.hcmm.R;
import com.hc360.hcmm.adapter.ShopListAdapter;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.TwitterProducts;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MyListview;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpUrlManager;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;

/**代理商品
 *
 *
 */
public class FragmenTagency extends BaseFragment implements View.OnClickListener{
    private MyListview listpro;
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private int tabIndex;
    private LinearLayout layout_addpro;
    private TextView textdes;
    /**
     * Found in the hosting activity's layout rather than this fragment's; its text is copied into
     * share intents as the company name.
     */
    private TextView compname;

    private ShopListAdapter shopListAdapter;

    /**
     * Last response parsed by a delete request, written from the network callback.
     */
    private BindEntity bindEntity;

    /**
     * Product list from the latest setData call; the handler removes deleted rows from this list.
     */
    private TwitterProducts twitterProducts;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_tabmain_item);
        // Throws if the fragment was created without an arguments bundle.
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);

        listpro=(MyListview) findViewById(R.id.listpro);
        layout_addpro=(LinearLayout)findViewById(R.id.layout_addpro);
        textdes=(TextView)findViewById(R.id.textdes);
        compname = (TextView) getActivity().findViewById(R.id.compname);
        textdes.setText("您还没有代理任何商品,轻触按钮马上代理,工业品、消费品、轻松代理,10秒开店");
        // Tapping the empty-state prompt is handled by onClick below.
        layout_addpro.setOnClickListener(this);
    }

    public void setData(final TwitterProducts twitterProducts) {
        this.twitterProducts=twitterProducts;
        // A null holder, a missing list or zero products all show the add-product prompt; any
        // non-empty list hides it.
        if (twitterProducts == null || twitterProducts.getProducts() == null || twitterProducts.getProducts().size() == 0) {
            layout_addpro.setVisibility(View.VISIBLE);
        } else {
            layout_addpro.setVisibility(View.GONE);
        }
        // The adapter is built only on the first call; later calls hand it the new data and
        // refresh it rather than replacing it.
        if (shopListAdapter == null) {
            shopListAdapter = new ShopListAdapter(getActivity(), twitterProducts, false);
            listpro.setAdapter(shopListAdapter);


        } else {
            shopListAdapter.setproductEntity(twitterProducts);
            shopListAdapter.setIsmine(false);
            shopListAdapter.notifyDataSetChanged();
        }

        // Listeners are reinstalled on every call and capture this call's products, so a later
        // setData swaps them for ones bound to the new list.
        listpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the product count are ignored; with 3 products, a click at
                // position 3 does nothing.
                if(position< twitterProducts.getProducts().size()) {
                    TwitterProducts.Product proItem = twitterProducts.getProducts().get(position);
                    Intent intent = new Intent(getActivity(), ActivityProductInfo.class);
                    intent.putExtra("resultId", proItem.getId());
                    IntentUtils.startPreviewActivity(getActivity(), intent, false, 0, 0);
                }
            }
        });

        shopListAdapter.setBtnOnLongclickListener(new ShopListAdapter.buttonOnLongClickListener() {
            @Override
            public void onLongClick(int viewId, int position) {
                // The row's title becomes the dialog title, and its position identifies the
                // product to delete.
                showMyDialog(((TwitterProducts.Product) shopListAdapter.getItem(position)).getTitle(), position);
            }
        });

        shopListAdapter.setBtnOnclickListener(new ShopListAdapter.buttonOnClickListener() {
            @Override
            public void onClick(int viewId, int position) {

                // viewId tells which button in the row was tapped; any other id is ignored.
                switch (viewId) {
                    case R.id.layoutedit:
                        Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(),"proeditevent", "agent");

                        Intent intent = new Intent(getActivity(),ActivityPhotoInput.class);
                        // The product travels as a Serializable extra, so its runtime class must
                        // implement Serializable or this cast throws.
                        intent.putExtra("twitterproducts", (Serializable) twitterProducts.getProducts().get(position));
                        startActivity(intent);

                        break;
                    case R.id.layoutsell:
                        Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(),"proshareevent", "agent");
                        // The share URL is built from the product's owner username, its id and the
                        // logged-in name; the link case below builds the same URL.
                        String surl = HttpUrlManager.getShareProduct(twitterProducts.getProducts().get(position).username, twitterProducts.getProducts().get(position).getId(), UtilTools.getLogname(getActivity()));

                        Intent shareIntent = new Intent(getActivity(), ActivityShare.class);
                        shareIntent.putExtra("picurl", twitterProducts.getProducts().get(position).getImageUrl());
                        shareIntent.putExtra("proname", twitterProducts.getProducts().get(position).getTitle());
                        shareIntent.putExtra("compname", compname.getText().toString());
                        shareIntent.putExtra("prourl", surl);
                        shareIntent.putExtra("proprice", twitterProducts.getProducts().get(position).getPrice());
                        startActivity(shareIntent);
                        break;
                    case R.id.layoutlink:
                        // Hands the same share URL to UtilTools.copyFrom without leaving the
                        // screen.
                        UtilTools.copyFrom(getActivity(), HttpUrlManager.getShareProduct(twitterProducts.getProducts().get(position).username, twitterProducts.getProducts().get(position).getId(), UtilTools.getLogname(getActivity())));
                        Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(),"procopyevent", "agent");

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Built with the no-arg constructor, so messages run on the looper of the thread that creates
     * the fragment; the network callback posts here instead of touching views itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both outcomes close the loading dialog opened in showMyDialog before showing
                // their toast.
                case DELFAIL:
                    Common.cancelLoad();
                    UtilTools.ShowToast(getActivity(), "失败");
                    break;
                case DELSUCCESS:
                    Common.cancelLoad();
                    // positem is an int, so this removes by index, the long-pressed row, not an
                    // equal object.
                    twitterProducts.getProducts().remove(positem);
                    shopListAdapter.setproductEntity(twitterProducts);
                    shopListAdapter.notifyDataSetChanged();
                    UtilTools.ShowToast(getActivity(), "删除成功");
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Message codes the delete callback sends to the handler.
     */
    private static final int DELSUCCESS = 2;
    private static final int DELFAIL = 1;
    /**
     * Single dialog entry; its index 0 is the delete case in showMyDialog.
     */
    private String[] items = new String[]{"删除该条目"};
    /**
     * Index of the product just deleted, written by the network callback and read by the handler.
     */
    private int positem;
    /**
     * title is the dialog title and id is the adapter position of the long-pressed row.
     */
    private void showMyDialog(final String title, final int id) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Delete: record the event, show a loading dialog, then ask the server
                            // to remove the product by its id for the logged-in user.
                            case 0:
                                Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(),"prodelevent", "agent");

                                Common.showHideDialog("正在删除..",getActivity());
                                try {
                                    HcmmProtocol.twitterDelProduct(((TwitterProducts.Product) shopListAdapter.getItem(id)).getId(), UtilTools.getLogname(getActivity()), new Callback() {
                                        @Override
                                        public void onFailure(Request request, IOException e) {
                                            handler.sendEmptyMessage(DELFAIL);
                                        }

                                        @Override
                                        public void onResponse(Response response) throws IOException {
                                            // Success needs both a 2xx HTTP status and a parsed
                                            // code of "200"; anything else, like a network
                                            // failure, sends DELFAIL.
                                            if (response.isSuccessful()) {
                                                bindEntity = (BindEntity) HttpWorker.getObjectOfResponse(response, new BindEntity());
                                                if (bindEntity.getCode().equals("200")) {
                                                    // Set before the message is sent so the handler
                                                    // reads this row's index when it handles DELSUCCESS.
                                                    positem = id;
                                                    handler.sendEmptyMessage(DELSUCCESS);
                                                } else {
                                                    handler.sendEmptyMessage(DELFAIL);
                                                }
                                            } else {
                                                handler.sendEmptyMessage(DELFAIL);
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    // Only exceptions thrown while issuing the request land here;
                                    // failures after that arrive through the callback.
                                    UtilTools.ShowToast(getActivity(),"删除失败");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued DELFAIL messages once the view is torn down.
        handler.removeMessages(DELFAIL);
    }

    public void setString() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_addpro:
                // Opens ActivityProMarket from the empty-state prompt.
                startActivity(new Intent().setClass(getActivity(), ActivityProMarket.class));
                break;
            default:break;
        }
    }
}
