/*
 * Builds the app's home screen: a banner carousel, a grid of image tiles, and title-bar buttons
 * for messages and settings. initView binds the views, sets the title-button icons and wires every
 * tap to onClick, and initData starts the banner request and message polling. Network callbacks
 * never touch views. They store their result in a field (carouselEntity or bindEntity) and post a
 * message code to handler, which then builds the carousel, shows a toast or opens an activity.
 * Tapping img2 shows the btlayout overlay, and btlayout, imgnobtn, BtnText and ButtonPhoto all
 * hide it again.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc360.hcmm.adapter.ImageAdapter;
import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.CarouselEntity;
import com.hc360.hcmm.entity.MessageEntity;
import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.myinterface.ConcreteObserver;
import com.hc360.hcmm.myinterface.ConcreteSubject;
import com.hc360.hcmm.myinterface.Observer;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.swipeback.SwipeBackLayout;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.viewflow.CircleFlowIndicator;
import com.hc360.hcmm.viewflow.ViewFlow;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class MainActivity extends ActivityBase implements View.OnClickListener{
	private ViewFlow viewFlow;
	private LinearLayout viewflowindic;
	private RelativeLayout viewflowlayout;
	private LinearLayout secondlayout;
	private LinearLayout thirdlayout;
	private ImageAdapter imageAdapter;
	private ImageView mybtn,inimg;
	private ImageView img1,img2,img3,img4,img5;
	private RelativeLayout btlayout;
	private ImageView imgnobtn;
	private Button ButtonPhoto;
	private Button BtnText;
	private CarouselEntity carouselEntity;//首页大图广告
	private MessageEntity messageEntity;//消息对象
	private BindEntity bindEntity;//验证绑定返回的对象
	private AsyncTaskMessage asyncTaskMessage;//网络消息监听
	private FrameLayout mainframe;//主页面
	private SwipeBackLayout mSwipeBackLayout;
	private TextView backbtn,rightbtn;//消息按钮，设置按钮
	private ConcreteSubject subject;//观察者被观察者
	/**
	 * Message codes posted by the network callbacks; handler.handleMessage switches on them to
	 * choose what to do with the stored result.
	 */
	private static final int INITADAPTER = 1;
	private static final int UPDATESHOWTOAST = 2;
	private static final int SUCSUEEINTENT = 3;
	private static final int SUCSUEENOINTENT = 4;
	

	@Override
	void initView() {
		setContentView(R.layout.activity_main, R.layout.include_title);
		Common.setWidthAndHeight(MainActivity.this);
		mybtn = (ImageView) findViewById(R.id.mybtn);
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
		
		
		rightbtn.setVisibility(View.VISIBLE);
		// setCompoundDrawables uses the drawable's existing bounds, so bounds are set to its
		// minimum size first or the icon would not show; the text is then cleared so only the icon
		// remains.
		Drawable drawablemsg = getResources().getDrawable(R.drawable.msg);
		drawablemsg.setBounds(0, 0, drawablemsg.getMinimumWidth(), drawablemsg.getMinimumHeight());
		backbtn.setCompoundDrawables(null, null, drawablemsg, null); 
		backbtn.setText("");
		
		Drawable drawableset = getResources().getDrawable(R.drawable.set);
		drawableset.setBounds(0, 0, drawableset.getMinimumWidth(), drawableset.getMinimumHeight());
		rightbtn.setCompoundDrawables(null, null, drawableset, null); 
		rightbtn.setText("");
		
		initListener();
		// Posting defers initScreen until mainframe has been laid out, so mybtn.getHeight()
		// returns the measured height rather than 0.
		mainframe.post(new Runnable() {
			
			@Override
			public void run() {
				initScreen();
			}
		});
		Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "mmhom", "0");
		
		
	}
	
	private void initListener(){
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
		mSwipeBackLayout.setEnableGesture(false);//禁用滑动关闭
	}
	
	@Override
	void initData() {
		setTitle("卖卖");
		// Runs asynchronously; the banner is filled later through handler's INITADAPTER case, so
		// nothing here waits for it.
		netRequestMainViewDatas();
		messageEntity = new MessageEntity();
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setIstimecache(true);
		//观察者注册
		subject = new ConcreteSubject();
		Observer observer = new ConcreteObserver();
		// The subject with its attached observer is handed to the message task along with
		// messageEntity and the list URL built by Constant.
		subject.attach(observer);
		//消息监听
		asyncTaskMessage.getAdressList(subject,Constant.getMessagelistSys("002","1","30"),
				messageEntity,
				"get", null, Constant.SYSID, false, true,UtilTools.getLogname(this));
	}
	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Only opens the shop when Common.goLogin returns true; otherwise nothing else happens
		// here.
		case R.id.img1:
				if(Common.goLogin(MainActivity.this)){
					Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "mshopevent", "0");
					intent = new Intent(MainActivity.this,ActivityMyShop.class);
					IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				}
			break;
		case R.id.img2:
			
				Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "selectaddpro", "0");
				btlayout.setVisibility(View.VISIBLE);
				break;
			case R.id.img3:
				Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "promarketevent", "0");
				intent = new Intent(MainActivity.this,ActivityProMarket.class);
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
			case R.id.img4:
				Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "returnevent", "0");
				intent = new Intent(MainActivity.this,ActivityQualifications.class);
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
			case R.id.img5:
				Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "weblistevent", "0");
				intent = new Intent(MainActivity.this,ProInfoWebactivity.class);
				intent.putExtra("turl", "http://app.example/list.html");
				intent.putExtra("flag", "0");
				intent.putExtra("titlename", "卖卖榜单");
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
			case R.id.btlayout:
				btlayout.setVisibility(View.GONE);
				break;
			case R.id.imgnobtn:
				btlayout.setVisibility(View.GONE);
				break;
			// Hides the overlay, then, if logged in, shows a wait dialog and asks the server for
			// the auth status. Code "200" leads to ActivityPhotoInput, "1" leads to
			// ActivityQualifications, and any other code shows the server's message as a toast.
			case R.id.BtnText:
				btlayout.setVisibility(View.GONE);
				if(Common.goLogin(MainActivity.this)){
					Common.showHideDialog("请稍等...", MainActivity.this);
					HcmmProtocol.twitterGetAuthStatus(UtilTools.getLogname(MainActivity.this), new Callback() {
						
						@Override
						public void onResponse(Response response) throws IOException {
							// The dialog is cancelled on both success and failure, before the
							// response is checked, so it closes even when nothing else follows.
							Common.cancelLoad();
							if(response.isSuccessful()){
								// Kept in a field because handler's UPDATESHOWTOAST case reads its
								// message after this callback returns. A non-successful response
								// or a null entity posts nothing.
								bindEntity = (BindEntity) HttpWorker.getObjectOfResponse(response, new BindEntity());
								if(bindEntity != null){
									if(bindEntity.getCode().equals("200")){
										handler.sendEmptyMessage(SUCSUEEINTENT);
									}else if(bindEntity.getCode().equals("1")){
										handler.sendEmptyMessage(SUCSUEENOINTENT);
									}else{
										handler.sendEmptyMessage(UPDATESHOWTOAST);
									}
								}
							}
						}
						
						@Override
						public void onFailure(Request request, IOException arg1) {
							Common.cancelLoad();
						}
					});
				}
				break;
			// Sends the same event tag and opens the same screen as img3, but also closes the
			// overlay first.
			case R.id.ButtonPhoto:
				Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "promarketevent", "0");
				btlayout.setVisibility(View.GONE);
				intent = new Intent(MainActivity.this,ActivityProMarket.class);
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;

			case R.id.backbtn:
				Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "msgevent", "0");
				intent = new Intent(MainActivity.this,MessageListActvity.class);
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
				
			case R.id.rightbtn:
					Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(MainActivity.this, "settingevent", "0");
					intent = new Intent(MainActivity.this,ActivitySeting.class);
					IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
		}
	}
	
	
	/**
	 * Created with the no-argument constructor during activity construction, so messages are
	 * handled on the main thread, where view changes are allowed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Intent intent;
			switch (msg.what) {
			case INITADAPTER:
				// The first result creates the adapter, and later results swap in new data on the
				// existing one.
				if(imageAdapter == null){
					imageAdapter = new ImageAdapter(MainActivity.this,carouselEntity);
				}else{
					imageAdapter.setCarouselEntities(carouselEntity);
					imageAdapter.notifyDataSetChanged();
				}
				// A huge count and a start position of size times 1000 let the banner scroll in
				// both directions. With 5 ads the start is 5000, leaving thousands of positions
				// before and after. With no ads both values are 0.
				imageAdapter.setcount(Integer.MAX_VALUE);//设置循环
				viewFlow.setmSideBuffer(carouselEntity.getAdData().size());
	 			viewFlow.setSelection(carouselEntity.getAdData().size()*((1000)));

	            /*************自动播放START****************/
				viewFlow.startAutoFlowTimer();
				/*************自动播放END****************/
	            CircleFlowIndicator indic = new CircleFlowIndicator(MainActivity.this);
	            // A new indicator is added to viewflowindic each time this case runs.
	            viewflowindic.addView(indic);
				viewFlow.setFlowIndicator(indic);
				viewFlow.setTimeSpan(3000);
				viewFlow.setAdapter(imageAdapter, 0);
				break;
				
			case UPDATESHOWTOAST:
				// bindEntity was assigned in the BtnText callback before this code was posted, so
				// it holds that response.
				UtilTools.ShowToast(MainActivity.this, bindEntity.getMessage());
				break;
				
			case SUCSUEENOINTENT:
				//如果未认证跳转到这里
				intent = new Intent(MainActivity.this,ActivityQualifications.class);
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
				
			case SUCSUEEINTENT:
				//如果已认证跳转到这里
				intent = new Intent(MainActivity.this,ActivityPhotoInput.class);
				IntentUtils.startPreviewActivity(MainActivity.this, intent, false, 0, 0);
				break;
	
			default:
				break;
			}
		};
	};
	
	/**
	 * Casts assume these three views sit in LinearLayouts. Each row gets half the screen width as
	 * its height, so 1080 px wide gives 540 px rows. inimg gets a quarter of mybtn's laid-out
	 * height, so 400 px gives 100 px.
	 */
	private void initScreen(){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewflowlayout.getLayoutParams();
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) secondlayout.getLayoutParams();
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) thirdlayout.getLayoutParams();
		ViewGroup.LayoutParams params0 = inimg.getLayoutParams();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int LayouHeight = dm.heightPixels;//可用的屏幕高度
		int LayouWidth = dm.widthPixels;//可用的屏幕宽度
		params.height = LayouWidth/2;
		params2.height = LayouWidth/2;
		params3.height = LayouWidth/2;
		params0.height = mybtn.getHeight()/4;
		viewflowlayout.setLayoutParams(params);
		secondlayout.setLayoutParams(params2);
		thirdlayout.setLayoutParams(params3);
		inimg.setLayoutParams(params0);
	}
	
	
	

	/**
	 * On a successful, parsable response, stores the banner data and posts INITADAPTER. On failure
	 * or an error status nothing happens, so the carousel stays empty with no retry.
	 */
	private void netRequestMainViewDatas() {
		//请求网络数据
		HcmmProtocol.netRequestMainViewScrollImgDatas(new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				if(response.isSuccessful()){
					// Assigned before the message is posted so handler reads this response.
					carouselEntity = (CarouselEntity)HttpWorker.getObjectOfResponse(response, new CarouselEntity());
					if(carouselEntity != null){
						handler.sendEmptyMessage(INITADAPTER);
						HttpLog.Log("返回对象："+carouselEntity.getCode());
					}
				}
			}
			
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				
			}
		});
	}


	/**
	 * Parses a ProductEntity and only logs its total result count; nothing on screen changes.
	 */
	Callback _updateCallback = new Callback() {
		
		@Override
		public void onResponse(Response response) throws IOException {
			if(response.isSuccessful()){
				ProductEntity productEntity = (ProductEntity) HttpWorker.getObjectOfResponse(response, new ProductEntity());
				if(productEntity != null){
					HttpLog.Log("刷新返回对象："+productEntity.getSearchResultfoAllNum());
				}
			}
		}
		
		@Override
		public void onFailure(Request request, IOException arg1) {
		}
	};
	
	/**
	 * Handles responses the same way as _updateCallback, logging the count under the same label.
	 */
	Callback _loadmoreCallback = new Callback() {
		
		@Override
		public void onResponse(Response response) throws IOException {
            if(response.isSuccessful()){
				ProductEntity productEntity = (ProductEntity) HttpWorker.getObjectOfResponse(response, new ProductEntity());
				if(productEntity != null){
					HttpLog.Log("刷新返回对象："+productEntity.getSearchResultfoAllNum());
				}
			}
		}
		
		@Override
		public void onFailure(Request request, IOException arg1) {
			
		}
	};


}
