/*
 * Runs the app's home screen, which has an ad carousel, a grid of tiles and title buttons for
 * messages and settings. Each tile either opens another screen, often behind a login check, or
 * opens an add-product popup. Network callbacks and background tasks never touch views directly;
 * they store results in fields and post codes to the handlers, which update the UI on the main
 * thread. initData starts the carousel fetch, the system-message fetch, the version check and push
 * registration. A newer version flows through a prompt dialog, a streamed download to external
 * storage and a signature comparison before the package installer is launched.
 */
package com.hc360.hcmm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.hc360.hcmm.adapter.ImageAdapter;
import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.baidu.util.Utils;
import com.hc360.hcmm.db.ChatMessageDB;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.CarouselEntity;
import com.hc360.hcmm.entity.MessageEntity;
import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.entity.UserChatEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.myinterface.ConcreteObserver;
import com.hc360.hcmm.myinterface.ConcreteSubject;
import com.hc360.hcmm.myinterface.Observer;
import com.hc360.hcmm.service.VersionService;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.swipeback.SwipeBackLayout;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.viewflow.CircleFlowIndicator;
import com.hc360.hcmm.viewflow.ViewFlow;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpUrlManager;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Activity for the home screen; ActivityBase invokes initView and initData, and this class also
 * serves as the click listener for every tile and title button.
 */
public class ActivityMain extends ActivityBase implements View.OnClickListener {

    private TextView rightbtn;
    private TextView backbtn;
    private ImageView mybtn;
    private ImageView myisread;
    private ImageView inimg;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private LinearLayout viewflowindic;
    private Button BtnText;
    private Button ButtonPhoto;

    /**
     * 弹出层
     */
    private RelativeLayout btlayout;

    /**
     * 中间滚动控件
     */
    private RelativeLayout viewflowlayout;

    /**
     * 第二个界面
     */
    private LinearLayout secondlayout;

    /**
     * 第三个界面
     */
    private LinearLayout thirdlayout;

    private ImageView imgnobtn;

    private FrameLayout mainframe;

    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Codes for the what field of messages handled by handler: 1 rebuilds the carousel, 3 and 4
     * route the auth-status result, 2 shows the server's message and 5 toggles the unread dot.
     */
    private final static int UPDATESHOWTOAST = 2;

    private final static int INITADAPTER = 1;

    private final static int SUCSUEEINTENT = 3;

    private final static int SUCSUEENOINTENT = 4;

    private final static int UPDATEISREAD = 5;
    /**
     * Carousel view with its adapter; the adapter is created on the first INITADAPTER message and
     * refreshed in place on later ones.
     */
    private ViewFlow viewFlow;
    private ImageAdapter imageAdapter;
    private CarouselEntity carouselEntity;

    /**
     * Message-list request started in initData; it fills messageEntity and reports through subject
     * to the observer attached there.
     */
    private AsyncTaskMessage asyncTaskMessage;
    private MessageEntity messageEntity;
    private ChatMessageDB chatMessageDB;
    private ConcreteSubject subject;
    /**
     * Unread system chats read by AsyncTaskGetIsread on a worker thread; handler reads them on
     * UPDATEISREAD to decide whether the unread dot is shown.
     */
    private List<UserChatEntity> userChatEntities;

    @Override
    void initView() {
        // Inflates the main layout together with the shared title bar, so the findViewById calls
        // below can reach views from both layouts.
        setContentView(R.layout.activity_main, R.layout.include_title);
        Common.setWidthAndHeight(this);
        mybtn = (ImageView) findViewById(R.id.mybtn);
        myisread = (ImageView) findViewById(R.id.myisread);
        inimg = (ImageView) findViewById(R.id.inimg);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        imgnobtn = (ImageView) findViewById(R.id.imgnobtn);
        BtnText = (Button) findViewById(R.id.BtnText);
        ButtonPhoto = (Button) findViewById(R.id.ButtonPhoto);

        viewflowlayout = (RelativeLayout) findViewById(R.id.viewflowlayout);
        btlayout = (RelativeLayout) findViewById(R.id.btlayout);
        secondlayout = (LinearLayout) findViewById(R.id.secondlayout);
        thirdlayout = (LinearLayout) findViewById(R.id.thirdlayout);
        mainframe = (FrameLayout) findViewById(R.id.mainframe);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);


        backbtn = (TextView) findViewById(R.id.backbtn);
        rightbtn = (TextView) findViewById(R.id.rightbtn);
        viewflowindic = (LinearLayout) findViewById(R.id.viewflowindic);


        // The right title button is shown and used as the settings entry; below, both title
        // buttons drop their text and show an icon instead.
        rightbtn.setVisibility(View.VISIBLE);

        // setCompoundDrawables only draws a drawable that has bounds, so each icon is sized to its
        // intrinsic minimum before it is attached on the right-hand side.
        Drawable leftdraw = getResources().getDrawable(R.drawable.msg);
        leftdraw.setBounds(0, 0, leftdraw.getMinimumWidth(),
                leftdraw.getMinimumHeight());
        backbtn.setCompoundDrawables(null, null, leftdraw, null);
        backbtn.setText("");

        Drawable rightdraw = getResources().getDrawable(R.drawable.set);
        rightdraw.setBounds(0, 0, rightdraw.getMinimumWidth(),
                rightdraw.getMinimumHeight());
        rightbtn.setCompoundDrawables(null, null, rightdraw, null);
        rightbtn.setText("");

        initListener();

        // initScreen reads mybtn.getHeight(), so it is posted to run after the first layout pass;
        // called directly here, the height would still be 0.
        mainframe.post(new Runnable() {

            @Override
            public void run() {
                initScreen();
            }
        });
    }

    /**
     * Routes every clickable view to onClick, turns off the swipe-back gesture for the home
     * screen, and opens the tapped carousel item in the web screen.
     */
    private void initListener() {
        backbtn.setOnClickListener(this);
        mybtn.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        imgnobtn.setOnClickListener(this);
        rightbtn.setOnClickListener(this);
        btlayout.setOnClickListener(this);
        BtnText.setOnClickListener(this);
        ButtonPhoto.setOnClickListener(this);

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEnableGesture(false);

        // The adapter reports a very large count when there are several ads, so positions keep
        // increasing; taking position modulo the ad count maps them back to an index, e.g.
        // position 4002 with 4 ads opens ad 2.
        viewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent it = new Intent(ActivityMain.this,
                        ProInfoWebactivity.class);
                it.putExtra("titlename", "精品推荐");
                it.putExtra("flag", "0");
                it.putExtra("turl",
                        carouselEntity
                                .getAdData()
                                .get(position
                                        % carouselEntity.getAdData().size())
                                .getUrl());
                IntentUtils.startPreviewActivity(ActivityMain.this, it,
                        false,0,0);
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.hc360.hcmm.ActivityBase#initData()
     */
    @Override
    void initData() {

        // Sets the title, stores the help preference as true, and starts every startup request.
        // None of these requests blocks, so their results arrive later through callbacks.
        setTitle("卖卖");
        SharedPreferencesManager.setPreferenceIsHelp(getApplicationContext(),true);

        // Starts the carousel request; its callback stores carouselEntity and posts INITADAPTER.
        netRequestMainViewDatas();

        messageEntity = new MessageEntity();

        // A single observer is attached to subject before the request starts, so the observer
        // receives the message-list result.
        asyncTaskMessage = new AsyncTaskMessage();
        asyncTaskMessage.setIstimecache(true);
        subject = new ConcreteSubject();
        Observer observer = new ConcreteObserver();
        subject.attach(observer);// 设置一个观察者
        // Without a login name the system-wide message list is requested; otherwise the list for
        // that user is requested. Both ask for page 1 with 30 items and pass the login name
        // through as the last argument.
        if (TextUtils.isEmpty(UtilTools.getLogname(ActivityMain.this))) {
            asyncTaskMessage.getAdressList(subject,
                    Constant.getMessagelistSys("002", "1", "30"), messageEntity,
                    "get", null, Constant.SYSID, false, true,
                    UtilTools.getLogname(ActivityMain.this));
        } else {
            asyncTaskMessage.getAdressList(subject,
                    Constant.getMessagelist(UtilTools.getLogname(ActivityMain.this), "002",
                            "1", "30"), messageEntity, "get", null, Constant.SYSID, false, true,
                    UtilTools.getLogname(ActivityMain.this));
        }
        // The chat database must exist before onResume's AsyncTaskGetIsread queries it.
        chatMessageDB = new ChatMessageDB(ActivityMain.this);


        // Starts the version check; a positive answer shows the update dialog through
        // updateDialogHandler.
        Update();


        initWithApiKey();

    }

    /** 百度推送 */
    private void initWithApiKey() {
        // Registers with Baidu push using the api_key meta-data value read from the app's
        // manifest.
        PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(this, "api_key"));
    }


    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Each tile first logs a statistics event under the current login name and then navigates.
        // Branches that call Common.goLogin continue only when it returns true.
        switch (v.getId()) {
            case R.id.img1:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "mshopevent", "0");
                if (Common.goLogin(this)) {
                    Intent itweb1 = new Intent(ActivityMain.this,
                            ActivityMyShop.class);
                    IntentUtils.startPreviewActivity(ActivityMain.this, itweb1,
                            false,0,0);
                }
                break;
            case R.id.img2:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "selectaddpro", "0");
                // The add-product tile only reveals the popup. The popup's own buttons, or a tap
                // on its background or on its see-through middle area, hide it again.
                btlayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img3:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "promarketevent", "0");
                Intent it3 = new Intent(ActivityMain.this,
                        ActivityProMarket.class);
                IntentUtils.startPreviewActivity(ActivityMain.this, it3,
                        false,0,0);
                break;
            case R.id.img4:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "returnevent", "0");
                if (Common.goLogin(this)) {
                    Intent itweb4 = new Intent(ActivityMain.this,
                            ProInfoWebactivity.class);
                    itweb4.putExtra("turl", HttpUrlManager.getShouYiUrl(UtilTools.getLogname(this)));
                    itweb4.putExtra("flag", "0");
                    itweb4.putExtra("titlename", "我的收益");
                    IntentUtils.startPreviewActivity(ActivityMain.this, itweb4,
                            false,0,0);
                }
                break;
            case R.id.img5:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "weblistevent", "0");
                Intent itweb5 = new Intent(ActivityMain.this,
                        ProInfoWebactivity.class);
                itweb5.putExtra("turl", "http://app.vendor.example/Maimai/list.html");
                itweb5.putExtra("flag", "0");
                itweb5.putExtra("titlename", "卖卖榜单");
                IntentUtils.startPreviewActivity(ActivityMain.this, itweb5,
                        false,0,0);
                break;
            case R.id.mybtn:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "faq", "0");
                Intent itweba = new Intent(ActivityMain.this,
                        ProInfoWebactivity.class);
                itweba.putExtra("turl", "http://app.vendor.example/Maimai/FAQ.html");
                itweba.putExtra("flag", "0");
                itweba.putExtra("titlename", "常见问题");
                IntentUtils.startPreviewActivity(ActivityMain.this, itweba,
                        false,0,0);

                break;
            case R.id.btlayout:
                btlayout.setVisibility(View.GONE);
                break;
            // 中间透明部分
            case R.id.imgnobtn:
                btlayout.setVisibility(View.GONE);

                break;
            case R.id.BtnText:
                btlayout.setVisibility(View.GONE);
                // Publishing by text first asks the server for the user's auth status. A waiting
                // dialog stays up until the callback runs, on success or on failure.
                if (Common.goLogin(this)) {

                        Common.showHideDialog("请稍等...", this);

                        HcmmProtocol
                                .twitterGetAuthStatus(UtilTools.getLogname(this),
                                        new Callback() {

                                            @Override
                                            public void onResponse(Response response)
                                                    throws IOException {
                                                // This callback runs off the main thread, so it
                                                // stores the parsed result in bindEntity and posts a
                                                // code instead of navigating directly. Code 200
                                                // opens photo input, "1" opens the qualifications
                                                // screen, and any other code shows the server's
                                                // message.
                                                Common.cancelLoad();
                                                if (response.isSuccessful()) {
                                                    bindEntity = (BindEntity) HttpWorker
                                                            .getObjectOfResponse(
                                                                    response,
                                                                    new BindEntity());
                                                    if (bindEntity != null) {
                                                        if (bindEntity.getCode().equals("200")) {
                                                            handler.sendEmptyMessage(SUCSUEEINTENT);
                                                        } else if (bindEntity.getCode().equals("1")) {
                                                            handler.sendEmptyMessage(SUCSUEENOINTENT);
                                                        } else {
                                                            handler.sendEmptyMessage(UPDATESHOWTOAST);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Request request,
                                                                  IOException e) {
                                                Common.cancelLoad();
                                            }
                                        });

                }
                break;
            case R.id.ButtonPhoto:
                btlayout.setVisibility(View.GONE);
                Intent marketIntent = new Intent(ActivityMain.this,
                        ActivityProMarket.class);
                IntentUtils.startPreviewActivity(ActivityMain.this, marketIntent,
                        false,0,0);
                break;
            case R.id.backbtn:
                Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "msgevent", "0");
                Intent it = new Intent(this, MessageListActvity.class);
                IntentUtils.startPreviewActivity(ActivityMain.this, it, false,0,0);
                break;
            case R.id.rightbtn:
                Intent settingIntent = new Intent(this, ActivitySeting.class);
                IntentUtils.startPreviewActivity(ActivityMain.this, settingIntent, false,0,0);
                break;
        }

    }

    /**
     * 动态调整界面内容的高度
     */
    private void initScreen() {
        // Sets the carousel and the two rows below it to half the screen width, e.g. 540 px each
        // on a screen 1080 px wide. The inimg view is set to a quarter of mybtn's measured height.
        android.widget.LinearLayout.LayoutParams viewflowparams = (LinearLayout.LayoutParams) viewflowlayout
                .getLayoutParams();
        android.widget.LinearLayout.LayoutParams secondlayoutparms = (LinearLayout.LayoutParams) secondlayout
                .getLayoutParams();
        android.widget.LinearLayout.LayoutParams thirdlayoutparms = (LinearLayout.LayoutParams) thirdlayout
                .getLayoutParams();
        ViewGroup.LayoutParams inimgparms = inimg
                .getLayoutParams();

        // Only widthPixels is used for the sizes below; the heightPixels value is read but plays
        // no part in the layout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int window_high = dm.heightPixels;
        int window_wight = dm.widthPixels;
        viewflowparams.height = window_wight / 2;
        secondlayoutparms.height = window_wight / 2;
        thirdlayoutparms.height = window_wight / 2;
        inimgparms.height = mybtn.getHeight() / 4;

        viewflowlayout.setLayoutParams(viewflowparams);
        secondlayout.setLayoutParams(secondlayoutparms);
        thirdlayout.setLayoutParams(thirdlayoutparms);
        inimg.setLayoutParams(inimgparms);
    }


    /** 获取轮播地址 */
    private void netRequestMainViewDatas() {

        // Fetches the carousel data; a failure is only logged, and the carousel stays empty.
        HcmmProtocol.netRequestMainViewScrollImgDatas(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                HttpLog.Log(request.urlString() + "返回:\n：" + e);

            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {

                    // A response that fails to parse yields null, and then no INITADAPTER message
                    // is posted.
                    carouselEntity = (CarouselEntity) HttpWorker
                            .getObjectOfResponse(response, new CarouselEntity());
                    if (carouselEntity != null) {
                        handler.sendEmptyMessage(INITADAPTER);
                        HttpLog.Log("返回对象：" + carouselEntity.getCode());
                    }
                }

            }
        });
    }

    /**
     * 轮播初始化、认证结果跳转及未读提示
     */
    Handler handler = new Handler() {


        // implement how the component will process message
        public void handleMessage(Message msg) {

            // Runs on the main thread and reads fields written by background callbacks, so each
            // code relies on its field being set before the message was sent.
            switch (msg.what) {
                case INITADAPTER:
                    if (imageAdapter == null) {
                        imageAdapter = new ImageAdapter(ActivityMain.this,
                                carouselEntity);
                    } else {
                        imageAdapter.setCarouselEntities(carouselEntity);
                        imageAdapter.notifyDataSetChanged();
                    }

                    // A single ad gets an adapter count of 1, a hidden indicator and a 5-second
                    // auto-flow. Several ads take the branch below, with an adapter count of
                    // Integer.MAX_VALUE, a side buffer as large as the ad list and a 3-second
                    // span.
                    if (carouselEntity.getAdData().size() == 1) {
                        viewflowindic.setVisibility(View.GONE);
                        imageAdapter.setcount(1);
                        viewFlow.setmSideBuffer(1);
                        // Selection starts at size × 1000. With one ad this is 1000, and 1000 % 1
                        // is 0, so the first ad is shown.
                        viewFlow.setSelection(carouselEntity.getAdData().size() * 1000);
                        viewFlow.startAutoFlowTimer();
                        CircleFlowIndicator indic = new CircleFlowIndicator(
                                ActivityMain.this);
                        viewflowindic.addView(indic);
                        viewFlow.setFlowIndicator(indic);
                        viewFlow.setTimeSpan(5000);
                        viewFlow.setAdapter(imageAdapter, 0);
                    } else if (carouselEntity.getAdData().size() > 1) {
                        if (imageAdapter == null) {
                            imageAdapter = new ImageAdapter(ActivityMain.this,
                                    carouselEntity);
                        } else {
                            imageAdapter.setCarouselEntities(carouselEntity);
                            imageAdapter.notifyDataSetChanged();
                        }

                        // A huge count lets the carousel scroll without end in both directions;
                        // clicks and views take the index modulo the real ad count.
                        imageAdapter.setcount(Integer.MAX_VALUE);
                        viewFlow.setmSideBuffer(carouselEntity.getAdData()
                                .size());
                        // With 4 ads the start is 4000, and 4000 % 4 is 0, so the first ad shows
                        // with about 4000 positions available to scroll back.
                        viewFlow.setSelection(carouselEntity.getAdData().size()* 1000);
                        viewFlow.startAutoFlowTimer();
                        CircleFlowIndicator indic = new CircleFlowIndicator(
                                ActivityMain.this);
                        viewflowindic.addView(indic);
                        viewFlow.setFlowIndicator(indic);
                        viewFlow.setTimeSpan(3000);
                        viewFlow.setAdapter(imageAdapter, 0);
                    }
                    break;
                // Auth code "1" leads to the qualifications screen.
                case SUCSUEENOINTENT:

                    Intent qualifyIntent = new Intent(ActivityMain.this,
                            ActivityQualifications.class);
                    IntentUtils.startPreviewActivity(ActivityMain.this, qualifyIntent, false,0,0);

                    break;
                // Auth code 200 opens photo input, and the "main" extra tells that screen it was
                // opened from here.
                case SUCSUEEINTENT:
                    Intent it = new Intent(ActivityMain.this,
                            ActivityPhotoInput.class);
                    it.putExtra("main", "main");
                    IntentUtils.startPreviewActivity(ActivityMain.this, it, false,0,0);
                    break;
                // Shows the message of whatever bindEntity last held. Update writes the same
                // field, so the text comes from the most recent response that stored one.
                case UPDATESHOWTOAST:
                    UtilTools.ShowToast(ActivityMain.this,
                            bindEntity.getMessage());
                    break;
                // The unread dot shows only when the query returned at least one chat; null or an
                // empty list hides it.
                case UPDATEISREAD:
                    if (userChatEntities != null&&userChatEntities.size()>0) {
                        myisread.setVisibility(View.VISIBLE);
                    } else {
                        myisread.setVisibility(View.GONE);
                    }

                    break;
            }

        }

    };
    /**
     * Back closes the add-product popup if it is open. Otherwise the first press shows a toast,
     * and a second press within 2 seconds finishes the activity. Back is always consumed; only
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (btlayout.getVisibility() == View.VISIBLE) {
            btlayout.setVisibility(View.GONE);
        } else {
            // isWaitingExit starts as true. The first press therefore skips finish, shows the
            // toast and clears the flag; a second press while the flag is false finishes the
            // activity.
            if (!isWaitingExit) {
                finish();
            }
            if (isWaitingExit) {
                UtilTools.ShowToast(this, "再按一次退出");
                isWaitingExit = false;
                // The timer sets the flag back to true after 2000 ms, so a later press starts the
                // two-step exit over again.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        isWaitingExit = true;
                    }
                }, 2000);
            }
        }
        return true;

    }

    /**
     * Callbacks that parse a product response and only log its total result count; neither touches
     * the UI.
     */
    Callback _updateCallback = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {

        }


        @Override
        public void onResponse(Response response) throws IOException {
            if (response.isSuccessful()) {
                // 获取Entity
                ProductEntity productEntity = (ProductEntity) HttpWorker
                        .getObjectOfResponse(response, new ProductEntity());
                if (productEntity != null) {
                    HttpLog.Log("刷新返回对象：" + productEntity.getSearchResultfoAllNum());
                }
            }
        }
    };
    Callback _loadmoreCallback = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {

        }

        @Override
        public void onResponse(Response response) throws IOException {
            if (response.isSuccessful()) {
                // 获取Entity
                ProductEntity productEntity = (ProductEntity) HttpWorker
                        .getObjectOfResponse(response, new ProductEntity());
                if (productEntity != null) {
                    HttpLog.Log("刷新返回对象：" + productEntity.getSearchResultfoAllNum());
                }
            }
        }
    };
    /**
     * Drives the two-press exit in onKeyDown; true means the next back press only warns.
     */
    private boolean isWaitingExit = true;

    @Override
    protected void onResume() {
        // Every return to this screen queries the unread system chats again, so the dot reflects
        // messages read elsewhere.
        new AsyncTaskGetIsread().execute();
        super.onResume();
    }

    /**
     * 是否已读
     */
    private class AsyncTaskGetIsread extends AsyncTask<Boolean, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Any exception from the query is printed, and the last value of userChatEntities is kept;
         * the task still returns true.
         */
        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                userChatEntities = chatMessageDB.findNoreadUserChat("sys", "sys", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        /**
         * onPostExecute runs on the main thread, but the update still goes through handler, like
         * every other result from a background source.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            handler.sendEmptyMessage(UPDATEISREAD);
            super.onPostExecute(result);
        }
    }

    /**
     * 更新
     */


    private BindEntity bindEntity;
    /**
     * State for the update flow: versionTask checks the version, dialog asks the user, and loadurl
     * holds the download address used by Beginning.
     */
    private AsyncTaskMessage versionTask;
    private Dialog dialog;
    private String loadurl;

    /**
     * Checks the server for a newer version, using the device ID and the current app version.
     * 123456 is passed as the request's id, and the listener accepts only results tagged with it.
     */
    private void Update() {
        bindEntity = new BindEntity();
        versionTask = new AsyncTaskMessage();
        versionTask.setIstimecache(true);
        versionTask.setOnSuccessListener(new OnSuccessListener() {

            @Override
            public void onSuccess(Object object, long http, String myresult) {
                // A String result means the request failed; any other object is the parsed
                // BindEntity.
                if (http == 123456 && object != null) {
                    if (object instanceof String) {
                        UtilTools.ShowToast(ActivityMain.this, "更新失败");
                    } else {
                        bindEntity = (BindEntity) object;
                        // Code 200 saves the download URL and the description, then asks
                        // updateDialogHandler to show the prompt. Code 304 means the app is
                        // already up to date; any other code shows an update failure.
                        if (bindEntity.getCode().equals("200")) {
                            loadurl = bindEntity.getUrl();
                            newcontext = bindEntity.getDescription();
                            android.os.Message msg = updateDialogHandler.obtainMessage();
                            updateDialogHandler.sendMessage(msg);
                        } else if (bindEntity.getCode().equals("304")) {
                            UtilTools.ShowToast(ActivityMain.this, "已经是最新版本");
                        } else {
                            UtilTools.ShowToast(ActivityMain.this, "更新失败");
                        }
                    }
                }
            }
        });
        versionTask.getAdressList(null, Constant.getVersion(UtilTools.GetDeviceID(this),
                "0", UtilTools.getVersion(this)), bindEntity, "get", null, 123456, false, false,
                UtilTools.GetDeviceID(this));
    }

    /**
     * Text for the update dialog, copied from the version response's description before the dialog
     * is shown.
     */
    private String newcontext;

    private Handler updateDialogHandler = new Handler() {

        public void handleMessage(Message msg) {
            dialog = new AlertDialog.Builder(ActivityMain.this)
                    .setTitle("新版本更新内容")
                    .setMessage(newcontext.replace("@@", "\n"))
                    .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting the update sets the help preference to false before the
                            // download starts.
                            SharedPreferencesManager.setPreferenceIsHelp(ActivityMain.this,false);
                            Beginning();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }

    };
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    /**
     * Shows a progress dialog and downloads the file from loadurl on a new thread. The result
     * comes back through sendMsg and downloadHandler.
     */
    public void Beginning() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_loadapk, null);
        pb = (ProgressBar) layout.findViewById(R.id.down_pb);
        tv = (TextView) layout.findViewById(R.id.tv);
        builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle("版本更新进度提示");
        // "后台下载" starts VersionService and closes the dialog; the download thread keeps running.
        builder.setNegativeButton("后台下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(ActivityMain.this, VersionService.class);
                startService(it);
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();

        // 启动线程
        new Thread() {
            // The network and file work stays off the main thread; only downloadHandler touches
            // views.
            public void run() {
                loadFile(loadurl);
            }

            ;
        }.start();
    }

    public static int loading_process = 0;
    private ProgressBar pb;
    private TextView tv;

    // 以流的形式下载文件
    public void loadFile(String fileURL) {
        // Streams the file at fileURL to hcmm.apk in the root of external storage in 1 KB blocks.
        // Each block reports a percentage, then the file's signature is checked. Outcomes are
        // reported as flag 1 (progress), 2 (ready to install) or -1 (failed).
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(fileURL);
        HttpResponse response;
        float tmp = 0;
        FileOutputStream fos = null;
        try {
            response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // Progress is the share of bytes received against the Content-Length header, e.g.
            // 512,000 of 2,048,000 bytes sends 25.
            float length = entity.getContentLength();
            InputStream is = entity.getContent();
            if (is != null) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "hcmm.apk");
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    tmp += ch;
                    // One progress message is sent for every block read, so the handler sees many
                    // messages per percent for large files.
                    sendMsg(1, (int) (100 * tmp / length));
                }

            }
            // 注意关闭文件流
            fos.flush();
            // The file is closed before it is verified, so PackageManager reads the complete
            // archive.
            fos.close();
            File apk = new File(Environment.getExternalStorageDirectory(),
                    "hcmm.apk");
            // Only an archive that passes the signature check is kept and offered to the
            // installer; otherwise it is deleted and reported as failed.
            if (isSignedLikeInstalledApp(apk)) {
                sendMsg(2, 0);
            } else {
                apk.delete();
                sendMsg(-1, 0);
            }
        } catch (Exception e) {
            // Any exception, whether from the network or from the file, ends as a failure message;
            // the finally block still closes the file and shuts down the client.
            sendMsg(-1, 0);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
            // 关闭连接，也关掉了输入流
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Returns true only when the archive parses, has at least one signature, has the same package
     * name as this app, and has a signature array equal, in order, to the installed app's. Any
     * other case returns false.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two arrays element by element, so both the number of
            // signatures and their order must match.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * flag becomes msg.what and c becomes arg1. A failure also carries the text shown to the user
     * under the key "error".
     */
    private void sendMsg(int flag, int c) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = c;
        if (flag == -1) {
            msg.getData().putString("error", "更新失败");
        }
        downloadHandler.sendMessage(msg);
    }

    /**
     * Applies download progress and results on the main thread: flag 1 updates the bar and the
     * percent text, 2 launches the installer, and -1 shows the error.
     */
    private Handler downloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        // The percentage is also stored in MyApplication.loading_process, which
                        // the label text is built from.
                        pb.setProgress(msg.arg1);
                        MyApplication.loading_process = msg.arg1;
                        tv.setText("已为您加载了：" + MyApplication.loading_process + "%");
                        break;
                    // Resets the shared progress to 0 and closes the progress dialog. It then
                    // opens the downloaded APK with the package-archive MIME type, so the system
                    // installer handles it.
                    case 2:
                        UtilTools.getMyApplication(getApplicationContext());
                        MyApplication.loading_process = 0;
                        alertDialog.dismiss();
                        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "hcmm.apk")),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                        break;
                    // Closes the progress dialog and shows the failure text stored by sendMsg.
                    case -1:
                        alertDialog.dismiss();
                        String error = msg.getData().getString("error");
                        Toast.makeText(ActivityMain.this, error, Toast.LENGTH_LONG)
                                .show();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
}
