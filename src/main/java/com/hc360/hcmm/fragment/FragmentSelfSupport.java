/*
 * Shows the user's own products in a list, with an add-product prompt when the list is empty, and
 * handles the actions on each row. setData stores the list, toggles the prompt and builds or
 * refreshes the ShopListAdapter, wiring its click and long-click callbacks. Tapping edit fetches
 * the product's details before opening the photo input screen, and an OK result from that screen
 * sets the row's state to "0". A long press offers deletion. Its network callback posts DELSUCCESS
 * or DELFAIL to the handler, which updates the list and shows a toast. onCreateView must run
 * before setData, since setData uses the views found there.
 */
package com.hc360.hcmm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.ActivityPhotoInput;
import com.hc360.hcmm.ActivityShare;
import com.hc360.hcmm.R;
import com.hc360.hcmm.adapter.ShopListAdapter;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.ProductInfoEntity;
import com.hc360.hcmm.entity.TwitterProducts;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MyListview;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpUrlManager;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class FragmentSelfSupport extends BaseFragment implements View.OnClickListener {
    private LinearLayout layout_addpro;
    private ShopListAdapter shopListAdapter;

    /**
     * Argument key whose value onCreateView reads into tabIndex.
     */
    public static final String INTENT_INT_INDEX = "intent_int_index";
    /**
     * Message codes the delete callback posts to handler.
     */
    private final static int DELFAIL=1;
    private final static int DELSUCCESS=2;
    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private static  final int EDITSELFPRO=3333;
    private ProductInfoEntity productInfo;
    private TextView compname;

    private int tabIndex;
    /**
     * Row to remove on DELSUCCESS, set in the delete callback just before the message is sent.
     */
    private int positem;

    private BindEntity bindEntity;
    private MyListview listpro;
    private TextView textdes;
    /**
     * List shared with the adapter. Delete and edit results change it in place, then hand it back
     * to the adapter.
     */
    private TwitterProducts twitterProducts;
    /**
     * Row whose edit screen was opened; onActivityResult updates this row.
     */
    private int myposition;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. The
     * delete callback posts codes here so that list and toast changes run on that thread, not
     * inside the network callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the view is destroyed finds no activity to show it in.
            if (getActivity() == null)
                return;
            switch (msg.what){
                case DELFAIL:
                    Common.cancelLoad();
                    UtilTools.ShowToast(getActivity(), "失败");
                    break;
                case DELSUCCESS:
                    Common.cancelLoad();
                    // Removes the row saved in positem, then gives the adapter the same list again
                    // and refreshes it so the row disappears.
                    twitterProducts.getProducts().remove(positem);
                    shopListAdapter.setproductEntity(twitterProducts);
                    shopListAdapter.notifyDataSetChanged();
                    UtilTools.ShowToast(getActivity(), "删除成功");
                    break;
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_tabmain_item);
        // getArguments() must have been set by whoever creates the fragment, or this line throws.
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        listpro= (MyListview) findViewById(R.id.listpro);
        layout_addpro = (LinearLayout) findViewById(R.id.layout_addpro);
        layout_addpro.setOnClickListener(this);
        textdes= (TextView) findViewById(R.id.textdes);
        textdes.setText("您还没有添加自营商品,轻触按钮马上添加10秒开店,轻松做老板");
        // compname is looked up in the host activity's layout, not the fragment's. Its text is
        // later sent to the share screen.
        compname= (TextView) getActivity().findViewById(R.id.compname);
    }
    public  void  setData(TwitterProducts twitterProducts ) {
        this.twitterProducts =twitterProducts;
        // A null list, a null product list or zero products all show the add prompt; one or more
        // products hide it.
        if (twitterProducts == null || twitterProducts.getProducts() == null || twitterProducts.getProducts().size() ==0) {
            layout_addpro.setVisibility(View.VISIBLE);
        }else{
            layout_addpro.setVisibility(View.GONE);
        }
        // The adapter is built once. Later calls only swap its data and refresh it.
        if (shopListAdapter==null){
            shopListAdapter=new ShopListAdapter(getActivity(),twitterProducts,true);
            shopListAdapter.setIsmine(true);
            listpro.setAdapter(shopListAdapter);
        }else {
            shopListAdapter.setproductEntity(twitterProducts);
            shopListAdapter.setIsmine(true);
            shopListAdapter.notifyDataSetChanged();
        }
        // The listeners are set again on every call. The click listener below reads the parameter
        // twitterProducts, which hides the field, so it works on the list passed to this call.
        shopListAdapter.setBtnOnLongclickListener(new ShopListAdapter.buttonOnLongClickListener(){
            @Override
            public void onLongClick(int viewId, int position) {
                showMyDialog(((TwitterProducts.Product) shopListAdapter.getItem(position)).getTitle(), position);
            }
        });
        shopListAdapter.setBtnOnclickListener(new ShopListAdapter.buttonOnClickListener(){
            @Override
            public void onClick(int viewId, int position) {
                Intent intent;
                switch (viewId) {
                    case R.id.layoutedit:
                        // Saved so that onActivityResult knows which row the edit screen was
                        // opened for.
                        myposition=position;
                        RequestInfo(twitterProducts.getProducts().get(position).getId());
                        Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "proeditevent", "mine");
                        break;
                    case R.id.layoutlink:
                        // The link is copied only for a position inside the list; other positions
                        // do nothing.
                        if (position <twitterProducts.getProducts().size()){

                            // The login name goes in as both the first and the third argument of
                            // the share URL.
                            UtilTools.copyFrom(getActivity(),HttpUrlManager.getShareProduct(UtilTools.getLogname(getActivity()), twitterProducts.getProducts().get(position).getId(), UtilTools.getLogname(getActivity())));
                            Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "procopyevent", "mine");

                        }

                        break;
                    case R.id.layoutsell:
                        Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "proshareevent", "mine");
                        // Builds the same link as the copy case and sends it to the share screen,
                        // along with the row's image, title and price and the company name shown.
                        String surl = HttpUrlManager.getShareProduct(UtilTools.getLogname(getActivity()), twitterProducts.getProducts().get(position).getId(), UtilTools.getLogname(getActivity()));
                        intent = new Intent(getActivity(), ActivityShare.class);
                        intent.putExtra("picurl", twitterProducts.getProducts().get(position).getImageUrl());
                        intent.putExtra("proname", twitterProducts.getProducts().get(position).getTitle());
                        intent.putExtra("compname", compname.getText().toString());
                        intent.putExtra("prourl", surl);
                        intent.putExtra("proprice", twitterProducts.getProducts().get(position).getPrice());
                        startActivity(intent);
                        break;



                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the delete replies still waiting to be shown.
        handler.removeCallbacksAndMessages(null);
    }

    public  void  setString(){

    }

    /**
     * Shows a wait dialog and requests the product details with no cache. The edit screen opens
     * only if the reply holds both product and company info; any other reply shows an error toast.
     */
    private void RequestInfo(String id) {
        Common.showHideDialog("请稍等...", getActivity());
        productInfo=new ProductInfoEntity();
        RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getProductInfo(id), productInfo,0, new OnSuccessListener() {

            @Override
            public void onSuccess(Object object, long http, String myresult) {
                Common.cancelLoad();
                productInfo = (ProductInfoEntity) object;
                // All three parts must be non-null; a partial reply goes to the error toast.
                if (productInfo != null && productInfo.product != null && productInfo.companyInfo != null) {
                    Intent intent = new Intent(getActivity(), ActivityPhotoInput.class);
                    intent.putExtra("productInfo", productInfo);
                    // Started for a result so that onActivityResult can update the row after
                    // editing.
                    startActivityForResult(intent, EDITSELFPRO);
                } else {
                    Common.toast("获取产品详情失败");
                }
            }
        }, true, getActivity());
    }
    /**
     * The dialog has a single item, so which == 0 is the only choice that deletes.
     */
    private String[] items=new String[]{"删除该条目"};
    /**
     * id is the list position, not a product id. The product id is read from the adapter item at
     * that position.
     */
    private void showMyDialog(String title, final int id) {
        new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Statmanager.getInstance(UtilTools.getLogname(getActivity())).onEvent(getActivity(), "prodelevent", "mine");
                        Common.showHideDialog("正在删除..", getActivity());
                        try {
                            // Both callbacks only post a message code to handler and, apart from
                            // saving positem, touch no views.
                            HcmmProtocol.deleteProduct(UtilTools.getLogname(getActivity()), UtilTools.getpass(getActivity()), ((TwitterProducts.Product) shopListAdapter.getItem(id)).getId(), new com.squareup.okhttp.Callback() {

                                @Override
                                public void onFailure(Request request, IOException ex) {
                                    handler.sendEmptyMessage(DELFAIL);
                                }

                                @Override
                                public void onResponse(Response response) throws IOException {
                                    // Only a 2xx status is parsed. Other statuses post the failure.
                                    if (response.isSuccessful()) {
                                        bindEntity= (BindEntity) HttpWorker.getObjectOfResponse(response, new BindEntity());
                                        // Success needs a parsed body whose code is "200". A null
                                        // parse or any other code posts DELFAIL.
                                        if (bindEntity != null && "200".equals(bindEntity.getCode())){
                                            // Stored before DELSUCCESS is sent so that the handler
                                            // removes the row that was long-pressed.
                                            positem=id;
                                            handler.sendEmptyMessage(DELSUCCESS);
                                        }else{
                                            handler.sendEmptyMessage(DELFAIL);
                                        }
                                    }else{
                                        handler.sendEmptyMessage(DELFAIL);
                                    }
                                }
                            });

                        }catch (Exception e){
                            // Catches only errors thrown while the request is being started; later
                            // failures arrive through onFailure.
                            UtilTools.ShowToast(getActivity(), "删除失败");
                        }
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_addpro:
                // Forwards the tap to the host activity's rightbtn view, so adding a product does
                // whatever that button does.
                getActivity().findViewById(R.id.rightbtn).performClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for EDITSELFPRO changes the list; any other result leaves it as it is.
        if (resultCode== Activity.RESULT_OK) {
            switch (requestCode) {
                case EDITSELFPRO:
                    // Sets the edited row's state to "0" on the device instead of reloading the
                    // list.
                    twitterProducts.getProducts().get(myposition).setState("0");
                    shopListAdapter.setproductEntity(twitterProducts);
                    shopListAdapter.setIsmine(true);
                    shopListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
