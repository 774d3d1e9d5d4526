/*
 * Lets the user fill in a product listing (a title, a description, up to nine pictures and batch
 * price tiers) and send it to the server, either as a new product or as an edit of the
 * ProductInfoEntity passed in the intent. The picture list lives in the shared static Bimp.drr:
 * the grid adapter reads it, the camera path appends to it, and onDestroy or the back key clears
 * it. On submit, any local files are first uploaded in one request. The returned URLs are merged
 * with the entries that were already remote and passed with the price lists to HcmmProtocol. Its
 * okhttp callback posts a HANDLER_TOASTMSG, and the main-thread handler turns the server code into
 * text through messageMap or messageMap2 and leaves the screen on success.
 */
package com.hc360.hcmm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc360.hcmm.adapter.PriceAdapter;
import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.AddPriceEntity;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.GetImgeResultEntity;
import com.hc360.hcmm.entity.ProductInfoEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Bimp;
import com.hc360.hcmm.util.BitmapUtil;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ActionSheet;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.hcmm.view.MyListview;
import com.hc360.hcmm.view.MygridView;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.view.switchbutton.SwitchButton;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

/***
 * 发布商机
 * 
 */
public class ActivityPhotoInput extends ActivityBase implements View.OnClickListener,
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	/**
	 * Request code for the camera intent; the price editor uses 111 instead, and onActivityResult
	 * switches on both.
	 */
	private static final int TAKE_PICTURE = 0;

	/**
	 * Message code used by mCallback to hand a result text from the network thread to the handler.
	 */
	private static final int HANDLER_TOASTMSG = 300;

	private GridAdapter adapter;
	private MygridView phorogrid;
	private Button subbtn;
	private MyListview listprice;
	private RelativeLayout layoutprice;
	private PriceAdapter priceAdapter;
	private ImageView jiantou;
	private List<String> listtab;
	private List<String> list;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	// 标题和描述
	private ClearEditText editproname;
	private ClearEditText editdescription;

	private SwitchButton exhname;

	private String main;
	private String type;
	private String threadid;
	/**
	 * When "1", the grid only shows pictures: getCount adds no add-picture tile and getView loads
	 * every entry as a local file.
	 */
	private String isload;
	/**
	 * Non-null only when editing; it decides update versus post at submit time and is returned to
	 * the caller on a successful edit.
	 */
	private ProductInfoEntity productInfo;
	/**
	 * Price tiers from the editor or from productInfo; submit refuses to run while this is null or
	 * empty.
	 */
	private List<AddPriceEntity> addPriceEntities;

	private Dialog dialog;
	private TextView context;
	private Button btn_ok, btn_cancle;

	private AsyncTaskMessage asyncTaskMessage;
	/**
	 * Maps a server result code to its text for a new post; messageMap2 does the same for an edit,
	 * where the negative codes are shifted by one. The handler detects success by comparing the
	 * shown text with each map's "200" entry.
	 */
	private Map<String, String> messageMap;
	private Map<String, String> messageMap2;

	private GetImgeResultEntity getImgeResultEntity;

	// 待上传图片数量
	private int uploadCount = 0;

	private List<NameValuePair> nameValuePairs;

	private boolean isclick = false;
	/**
	 * Set just before each request; true means an update, so the callback reads messageMap2
	 * instead of messageMap.
	 */
	private boolean ispost = false;

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}

	/**
	 * Refreshes the grid by way of loading(); the IOException is only declared by loading and is
	 * caught here.
	 */
	public void update() {
		try {
			loading();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts what = 1, so the grid is invalidated from the handler's queue and not inside the
	 * caller's frame.
	 */
	public void loading() throws IOException {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The prefix is fixed once at class load, and id counts up from 0 for the life of the process;
	 * nextID joins the two.
	 */
	private static String prefix = String.valueOf(System.currentTimeMillis());
	private static long id = 0;

	/**
	 * Grid adapter over Bimp.drr that adds a trailing add-picture tile while fewer than nine
	 * pictures exist and isload is not "1".
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Stored and returned only; getView does not read it.
		 */
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Examples: an empty list gives 1 (just the add tile, even when isload is "1"), 3 pictures
		 * give 4, and 9 pictures give 9, because the tile is dropped at the limit. With isload "1"
		 * the count is exactly the list size.
		 */
		public int getCount() {
			if (Bimp.drr.size() == 0) {
				return 1;
			} else {
				if ((isload != null) && isload.equals("1")) {
					return Bimp.drr.size();
				} else {
					if (Bimp.drr.size() == 9) {
						return Bimp.drr.size();
					}
					return Bimp.drr.size() + 1;
				}
			}
		}

		public Object getItem(int position) {
			return Bimp.drr.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses recycled views through ViewHolder, so the ImageView is looked up only once per
		 * inflated cell.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if ((isload != null) && isload.equals("1")) {
				holder.image.setBackgroundResource(R.drawable.dfualymyimg);
				String newStr = "file://" + Bimp.drr.get(position);
				imageLoader.displayImage(newStr, holder.image, options);
			} else {
				// The position one past the last picture is the add tile, which shows a fixed
				// drawable URI whatever the list size.
				if ((position == Bimp.drr.size())) {
					if (Bimp.drr.size() == 0) {
						imageLoader.displayImage("drawable://2130837558", holder.image, options);
					} else {
						imageLoader.displayImage("drawable://2130837558", holder.image, options);
					}
				} else {
					if (Bimp.drr.size() == 0) {
						imageLoader.displayImage("drawable://2130837558", holder.image, options);
					} else {
						if ((Bimp.drr.size() > 0) && (Bimp.drr.size() > 0)) {
							String newStr = null;
							if ((Bimp.drr.get(position) != null)
									&& Bimp.drr.get(position).contains("http")) {
								newStr = Bimp.drr.get(position);
							} else {
								newStr = "file://" + Bimp.drr.get(position);
							}
							imageLoader.displayImage(newStr, holder.image, options);
						}
					}
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * Runs on the main thread. what 1 refreshes the grid, 2 processes a camera shot, and
	 * HANDLER_TOASTMSG shows a server result and may close the screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetInvalidated();
				break;
			case 2:
				// Camera result: writes a compressed copy next to the shot and adds that copy, not
				// the original, to the picture list.
				if (Bimp.drr.size() < 9) {
					// photo() always names the file with ".JPEG", so for ".../123.JPEG" the copy
					// is ".../123_comp.JPEG". A path without that suffix would make substring
					// throw.
					int nPostfix = path.indexOf(".JPEG");
					String filename = path.substring(0, nPostfix) + "_comp" + ".JPEG";

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					// 屏幕宽度（像素）
					int width = dm.widthPixels;
					// 屏幕高度（像素）
					int height = dm.heightPixels;

					FileOutputStream out;
					// The EXIF rotation is read from the original before decoding, so the saved
					// JPEG is turned upright and no longer depends on EXIF.
					int degree = BitmapUtil.readPictureDegree(path);
					try {
						// The decode is bounded by twice the screen size in pixels, and the copy
						// is saved at quality 70.
						Bitmap b = BitmapUtil.getBitmapByPath(path, BitmapUtil.getOptions(path), width * 2, height * 2);
						out = new FileOutputStream(filename);
						Bitmap rotated = BitmapUtil.rotateBitmap(b, degree);
						rotated.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.close();
						rotated.recycle();
						b.recycle();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bimp.drr.add(filename);
					break;
				}
				// 已满9张时落入下一分支
			case 3:
				UtilTools.ShowToast(ActivityPhotoInput.this, "提交成功");
				IntentUtils.startPreviewActivity(ActivityPhotoInput.this,
						new Intent().setClass(ActivityPhotoInput.this, ActivityMyShop.class), false, 0, 0);
				finish();
				break;
			// Closes the loading dialog and shows the text. A new post's success text opens the
			// shop screen; an edit's success text returns productInfo to the caller with
			// RESULT_OK.
			case HANDLER_TOASTMSG:
				Common.cancelLoad();
				UtilTools.ShowToast(ActivityPhotoInput.this, msg.getData().getString("message"));
				if ((msg.getData().getString("message").equals(messageMap.get("200")))) {
					startActivity(new Intent().setClass(ActivityPhotoInput.this, ActivityMyShop.class));
					finish();
				} else if ((msg.getData().getString("message").equals(messageMap2.get("200")))) {
					Intent intent = new Intent();
					intent.putExtra("proinfo", productInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Output file of the current camera request, written by photo() and read by handler case 2
	 * once the camera returns.
	 */
	private String path = "";

	/**
	 * Passing EXTRA_OUTPUT makes the camera write the full image to path, so the result handling
	 * needs only path and not the returned intent.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(Environment.getExternalStorageDirectory() + "/hcmm/");
		File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".JPEG");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	// The screen may be recreated while the camera is open, so path outlives it.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		path = savedInstanceState.getString("path");
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled camera or price editor leaves every list
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String resultname = data.getStringExtra("resultName");
			if (!TextUtils.isEmpty(resultname)) {

			}
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The image work is posted to the handler rather than done inline here.
				handler.sendEmptyMessage(2);
				break;
			case 111:
				// Price editor result: rebuilds the display lines from the returned tiers. For
				// example, pronum "10" with price "5" becomes "起批量10--￥5". Tiers missing either
				// value are not shown but stay in addPriceEntities.
				list = new ArrayList<String>();

				addPriceEntities = (List<AddPriceEntity>) data.getSerializableExtra("proprice");
				for (int i = 0; i < addPriceEntities.size(); i++) {
					if ((!TextUtils.isEmpty(addPriceEntities.get(i).getPronum()))
							&& (!TextUtils.isEmpty(addPriceEntities.get(i).getProprice()))) {
						list.add("起批量" + addPriceEntities.get(i).getPronum() + "--￥"
								+ addPriceEntities.get(i).getProprice());
					}
				}
				// The PriceAdapter is created on the first result and reused afterwards; in both
				// cases the list is hidden when no line is complete.
				if (priceAdapter == null) {
					if (list.size() > 0) {
						listprice.setVisibility(View.VISIBLE);
					} else {
						listprice.setVisibility(View.GONE);
					}
					priceAdapter = new PriceAdapter(ActivityPhotoInput.this, list);
					listprice.setAdapter(priceAdapter);
				} else {
					if (list.size() > 0) {
						listprice.setVisibility(View.VISIBLE);
					} else {
						listprice.setVisibility(View.GONE);
					}
					priceAdapter.setPriceEntities(list);
					priceAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initView() {
		setContentView(R.layout.photoinput, R.layout.include_title);
		imageLoader = ImageLoader.getInstance();

		// EXACTLY scaling, RGB_565 bitmaps and memory plus disc caching keep grid thumbnails
		// small; considerExifParams lets the loader honour photo rotation.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();

		phorogrid = (MygridView) findViewById(R.id.phorogrid);
		subbtn = (Button) findViewById(R.id.subbtn);
		jiantou = (ImageView) findViewById(R.id.jiantou);
		layoutprice = (RelativeLayout) findViewById(R.id.layoutprice);

		phorogrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		editdescription = (ClearEditText) findViewById(R.id.editdescription);
		editproname = (ClearEditText) findViewById(R.id.editproname);

		listprice = (MyListview) findViewById(R.id.listprice);

		subbtn.setOnClickListener(this);
		layoutprice.setOnClickListener(this);

		// Tapping the add tile, or the grid when it is empty, opens the camera-or-gallery sheet;
		// tapping a picture opens PhotoActivity at that index.
		phorogrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (Bimp.drr.size() == 0) {
					ActionSheet.showSheet(ActivityPhotoInput.this, ActivityPhotoInput.this, ActivityPhotoInput.this);
				} else {
					if (position == Bimp.drr.size()) {
						ActionSheet.showSheet(ActivityPhotoInput.this, ActivityPhotoInput.this, ActivityPhotoInput.this);
					} else {
						Intent intent = new Intent(ActivityPhotoInput.this, PhotoActivity.class);
						intent.putExtra("ID", position);
						intent.putExtra("tid", threadid);
						IntentUtils.startPreviewActivity(ActivityPhotoInput.this, intent, false, 0, 0);
					}
				}
			}
		});

		editdescription.setHintTextColor(0xff999999);

		editproname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasfocus) {
			}
		});

		// Tapping any price row reopens the editor with the current tiers under request code 111,
		// just as the price header does.
		listprice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(ActivityPhotoInput.this, ActivityAddPrice.class);
				intent.putExtra("prolist", (Serializable) addPriceEntities);
				IntentUtils.startPreviewActivity(ActivityPhotoInput.this, intent, true, 0, 111);
			}
		});

	}

	/**
	 * Needs the views bound by initView, since it fills the text fields and the price list. The
	 * grid adapter is attached last, so its first count already sees pictures loaded for an edit.
	 */
	@Override
	public void initData() {
		main = getIntent().getStringExtra("main");

		messageMap = new HashMap<String, String>();
		messageMap.put("-1", "用户不存在");
		messageMap.put("-2", "商机标题或简介有违禁词");
		messageMap.put("-3", "价格区间参数错误");
		messageMap.put("-4", "图片不能为空");
		messageMap.put("-5", "标题不能为空且不能超过60字");
		messageMap.put("-6", "商机重复");
		messageMap.put("-7", "商机详情不少于15字");
		messageMap.put("200", "发布成功");
		messageMap.put("500", "发布异常");

		messageMap2 = new HashMap<String, String>();
		messageMap2.put("-1", "用户不存在");
		messageMap2.put("-2", "产品不存在");
		messageMap2.put("-3", "商机标题或简介有违禁词");
		messageMap2.put("-4", "价格区间参数错误");
		messageMap2.put("-5", "图片不能为空");
		messageMap2.put("-6", "标题不能为空且不能超过60字");
		messageMap2.put("-7", "商机重复");
		messageMap2.put("-8", "商机详情不少于15字");
		messageMap2.put("200", "修改成功");
		messageMap2.put("500", "修改异常");

		setOnbackTitle("新增商品");

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		isload = intent.getStringExtra("isload");
		productInfo = (ProductInfoEntity) intent.getSerializableExtra("productInfo");

		if (productInfo != null) {
			Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "proeditpostevent", "0");
			addPriceEntities = new ArrayList<AddPriceEntity>();
			editproname.setText(productInfo.product.title);
			editdescription.setText(productInfo.introduce);
			
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList. The later
			// add, and the clear in onDestroy and onKeyDown, need a growable list.
			List<String> list = Arrays.asList(productInfo.product.picpath);
			List<String> pathList = new ArrayList<String>(list);
			Bimp.drr = pathList;
			
			// Intro pictures are appended after the main pictures, so the grid and the uploaded
			// list keep that order.
			if (null != productInfo.introPicpath && productInfo.introPicpath.size() > 0) {
				for (int i = 0; i < productInfo.introPicpath.size(); i++) {
					Bimp.drr.add(productInfo.introPicpath.get(i));
				}
			}
			// Server price ranges are turned into AddPriceEntity objects, so the editor and submit
			// use one format. The display lines are built exactly as in the 111 result.
			if ((productInfo.rangePrices != null) && (productInfo.rangePrices.size() > 0)) {
				for (int i = 0; i < productInfo.rangePrices.size(); i++) {
					AddPriceEntity mAddPriceEntity = new AddPriceEntity();
					mAddPriceEntity.setPronum(productInfo.rangePrices.get(i).num);
					mAddPriceEntity.setProprice(productInfo.rangePrices.get(i).price);
					addPriceEntities.add(mAddPriceEntity);
				}

				List<String> priceLines = new ArrayList<String>();
				for (int i = 0; i < addPriceEntities.size(); i++) {
					if ((!TextUtils.isEmpty(addPriceEntities.get(i).getPronum()))
							&& (!TextUtils.isEmpty(addPriceEntities.get(i).getProprice()))) {
						priceLines.add("起批量" + addPriceEntities.get(i).getPronum() + "--￥"
								+ addPriceEntities.get(i).getProprice());
					}
				}
				if (priceAdapter == null) {
					if (priceLines.size() > 0) {
						listprice.setVisibility(View.VISIBLE);
					} else {
						listprice.setVisibility(View.GONE);
					}
					priceAdapter = new PriceAdapter(ActivityPhotoInput.this, priceLines);
					listprice.setAdapter(priceAdapter);
				} else {
					if (priceLines.size() > 0) {
						listprice.setVisibility(View.VISIBLE);
					} else {
						listprice.setVisibility(View.GONE);
					}
					priceAdapter.setPriceEntities(priceLines);
					priceAdapter.notifyDataSetChanged();
				}
			}
		}else {
			Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "addproevent", "0");
		}
		adapter = new GridAdapter(this);
		phorogrid.setAdapter(adapter);
	}

	/**
	 * Refreshes the grid each time the screen comes back, such as after the picker or preview
	 * screens change the shared list.
	 */
	public void onResume() {

		if (Bimp.drr.size() < 10) {
			update();
		}
		super.onResume();
	}

	/**
	 * Synchronized so two callers never read the same counter value; with prefix P, the calls
	 * return P0, P1 and so on.
	 */
	synchronized public static String nextID() {
		return (prefix + Long.toString(id++));
	}

	/**
	 * Resets the static Bimp state, so the next screen that uses it does not start with this
	 * screen's pictures.
	 */
	@Override
	public void onDestroy() {
		Bimp.drr.clear();
		Bimp.max = 0;
		Bimp.bmp.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key resets the same shared picture state, then returns the default handling so
		// the screen still closes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Bimp.drr.clear();
			Bimp.max = 0;
			Bimp.bmp.clear();
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * Sheet choice 0 takes a photo with the camera; 1 opens the gallery picker screen.
	 */
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		case 0:
			photo();
			break;
		case 1:
			Intent picture = new Intent(ActivityPhotoInput.this, ActivityChoicePic.class);
			IntentUtils.startPreviewActivity(ActivityPhotoInput.this, picture, false, 0, 0);
			break;
		}

	}

	/**
	 * When the field is empty, gaining focus moves the hint into the view's tag and losing focus
	 * moves it back. It relies on a focus gain coming first, or getTag() has nothing to restore.
	 */
	private void setHinit(ClearEditText clearEditText, boolean hasfocus) {
		if (TextUtils.isEmpty(clearEditText.getText().toString().trim())) {
			if (hasfocus) {
				String hint = clearEditText.getHint().toString();
				clearEditText.setTag(hint);
				clearEditText.setHint(null);
			} else {
				clearEditText.setHint(clearEditText.getTag().toString());
			}
		}
	}

	/**
	 * Builds a non-cancelable dialog with the given text; only the cancel button has a listener,
	 * and it dismisses the dialog.
	 */
	private void showDialog(String confirm) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.mydialog, null);
		context = (TextView) dialogView.findViewById(R.id.context);
		btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
		btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		context.setText(confirm);
		dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.setTitle("确定提交?");
		dialog.setContentView(dialogView);
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subbtn:
			List<String> copyname = new ArrayList<String>();

			// Collects the local paths (those without "http") in grid order; these are the files
			// that must be uploaded before posting.
			if (Bimp.drr.size() > 0) {
				for (int i = 0; i < Bimp.drr.size(); i++) {
					if (!Bimp.drr.get(i).contains("http")) {
						Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1,
								Bimp.drr.get(i).lastIndexOf("."));
						copyname.add(Bimp.drr.get(i));
					}
				}

				for (int i = 0; i < copyname.size(); i++) {
					imageNames = imageNames + copyname.get(i) + "/n";
				}
			}
			// Validation runs in a fixed order: at least one price tier, then a description of at
			// least 15 characters after trimming, then at least one picture.
			if ((addPriceEntities != null) && (addPriceEntities.size() > 0)) {
				if (editdescription.getText().toString().trim().length() < 15) {
					UtilTools.ShowToast(ActivityPhotoInput.this, "描述至少输入15字");
					return;
				}
				asyncTaskMessage = new AsyncTaskMessage();

				if ((copyname != null) && (copyname.size() > 0)) {
					uploadCount = copyname.size();

					nameValuePairs = new ArrayList<NameValuePair>();
					// Each upload part is keyed by its file name without directory or extension,
					// so "/a/123_comp.JPEG" becomes "123_comp".
					for (int i = 0; i < copyname.size(); i++) {
						String imagename = copyname.get(i).substring(copyname.get(i).lastIndexOf("/") + 1,
								copyname.get(i).lastIndexOf("."));
						nameValuePairs.add(new BasicNameValuePair(imagename, copyname.get(i)));
					}
					Bitmap bitmap = imageLoader.getMemoryCache().get("");
					getImgeResultEntity = new GetImgeResultEntity();
					// All local files go in one request, and nextID() makes each upload URL
					// distinct. The listener below runs only with the returned image URLs.
					RequestManager.getInstance().httpPostImgNoCacheWithDialog(
							Constant.postImageList(nextID()),
							getImgeResultEntity, nameValuePairs, 0, new OnSuccessListener() {
								
								@Override
								public void onSuccess(Object object, long http, String myresult) {
									
									getImgeResultEntity = (GetImgeResultEntity)object;
									
									if ((myresult != null) && (object != null)
											&& (getImgeResultEntity != null)
											&& (getImgeResultEntity.getImgurl() != null)
											&& (getImgeResultEntity.getImgurl().size() != 0)) {
										// The pictures go in the grid's order: existing remote
										// entries as they are, and each local file replaced by
										// its upload's URL, which come back in upload order.
										List<String> plicurllit = new ArrayList<String>();
										int uploaded = 0;
										if (Bimp.drr.size() > 0) {
											for (int i = 0; i < Bimp.drr.size(); i++) {
												if (Bimp.drr.get(i).contains("http")) {
													plicurllit.add(Bimp.drr.get(i));
												} else if (uploaded < getImgeResultEntity.getImgurl().size()) {
													plicurllit.add(getImgeResultEntity.getImgurl().get(uploaded++).getUrl());
												}
											}
										}

										List<String> listnum = new ArrayList<String>();
										List<String> listprice = new ArrayList<String>();
										// Only tiers with both a quantity and a price are sent,
										// appended in pairs so listnum and listprice stay aligned
										// by index.
										for (int i = 0; i < addPriceEntities.size(); i++) {
											if ((!TextUtils.isEmpty(addPriceEntities.get(i).getPronum()))
													&& (!TextUtils.isEmpty(addPriceEntities.get(i).getProprice()))) {
												listnum.add(addPriceEntities.get(i).getPronum());
												listprice.add(addPriceEntities.get(i).getProprice());
											}
										}

										String piclist = UtilTools.converToString(plicurllit);
										String listnums = UtilTools.converToString(listnum);
										String listprices = UtilTools.converToString(listprice);

										if (productInfo != null) {
											ispost = true;
											HcmmProtocol.updateProduct(productInfo.product.bcid,
													UtilTools.getLogname(ActivityPhotoInput.this),
													editproname.getText().toString().trim(),
													listnums, listprices, editdescription.getText()
															.toString().trim(), piclist, mCallback);
										} else {
											ispost = false;
											HcmmProtocol.postProduct(
													UtilTools.getLogname(ActivityPhotoInput.this),
													editproname.getText().toString()
															.trim(),
													listnums, listprices, editdescription.getText()
															.toString().trim(), piclist, mCallback);

										}
									} else {
										UtilTools.ShowToast(ActivityPhotoInput.this, "上传失败");
										Common.cancelLoad();
									}
								}
							}, true, this);
				} else if (Bimp.drr.size() > 0) {
					Common.showHideDialog("请稍等...", ActivityPhotoInput.this);
					List<String> plicurllit = new ArrayList<String>();
					for (int i = 0; i < Bimp.drr.size(); i++) {
						if (Bimp.drr.get(i).contains("http")) {
							plicurllit.add(Bimp.drr.get(i));
						}
					}

					List<String> listnum = new ArrayList<String>();
					List<String> listprice = new ArrayList<String>();
					for (int i = 0; i < addPriceEntities.size(); i++) {
						if ((!TextUtils.isEmpty(addPriceEntities.get(i).getPronum()))
								&& (!TextUtils.isEmpty(addPriceEntities.get(i).getProprice()))) {
							listnum.add(addPriceEntities.get(i).getPronum());
							listprice.add(addPriceEntities.get(i).getProprice());
						}
					}

					String piclist = UtilTools.converToString(plicurllit);
					String listnums = UtilTools.converToString(listnum);
					String listprices = UtilTools.converToString(listprice);

					if (productInfo != null) {
						ispost = true;
						Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "proeditpostevent", "1");
						HcmmProtocol.updateProduct(productInfo.product.bcid,
								UtilTools.getLogname(ActivityPhotoInput.this),
								editproname.getText().toString().trim(),
								listnums, listprices, editdescription.getText()
										.toString().trim(), piclist, mCallback);
					} else {
						Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "addproevent", "1");
						ispost = false;
						HcmmProtocol.postProduct(
								UtilTools.getLogname(ActivityPhotoInput.this),
								editproname.getText().toString()
										.trim(),
								listnums, listprices, editdescription.getText()
										.toString().trim(), piclist, mCallback);
					}
				} else {
					UtilTools.ShowToast(ActivityPhotoInput.this, "至少有一张图片");
				}
				return;
			} else {
				UtilTools.ShowToast(ActivityPhotoInput.this, "至少有一组价格");
				return;
			}
			
		case R.id.layoutprice:
			// Ignores a second tap on the price header within 1000 ms; taps at t and t + 400 ms
			// open the editor once, while a tap at t + 1200 ms opens it again.
			if ((Sytemtime == 0) || ((System.currentTimeMillis() - Sytemtime) >= 1000)) {
				Sytemtime = System.currentTimeMillis();
			} else {
				return;
			}

			Intent i = new Intent(this, ActivityAddPrice.class);
			i.putExtra("prolist", (Serializable) addPriceEntities);
			IntentUtils.startPreviewActivity(ActivityPhotoInput.this, i, true, 0, 111);

			break;
		case R.id.jiantou:
			Intent iprice = new Intent(this, ActivityAddPrice.class);
			iprice.putExtra("prolist", (Serializable) addPriceEntities);
			IntentUtils.startPreviewActivity(ActivityPhotoInput.this, iprice, true, 0, 111);

			break;
		}

	}

	private long Sytemtime = 0;
	private String imageNames;
	private boolean isclickprice= false;

	/**
	 * okhttp calls this off the main thread, so results reach the UI only as HANDLER_TOASTMSG
	 * messages to the handler. An unknown code becomes "请求失败", and a response that cannot be
	 * parsed posts nothing.
	 */
	@SuppressLint("HandlerLeak")
	com.squareup.okhttp.Callback mCallback = new com.squareup.okhttp.Callback() {
		@Override
		public void onResponse(Response response) throws IOException {
			Common.cancelLoad();
			if (response.isSuccessful()) {
				BindEntity mInfoEntity = (BindEntity) (HttpWorker.getObjectOfResponse(response, new BindEntity()));
				if (null != mInfoEntity) {
					Message msg = new Message();
					Bundle b = new Bundle();
					if (!ispost) {
						b.putString("message", messageMap.get(mInfoEntity.getCode()));
					} else {
						b.putString("message", messageMap2.get(mInfoEntity.getCode()));
					}
					if (b.getString("message") == null) {
						b.putString("message", "请求失败");
					}
					
					msg.setData(b);
					msg.what = HANDLER_TOASTMSG;
					handler.sendMessage(msg);
				}
			} else {
				HttpLog.Log("**请求返回错误:" + response.code());
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("message", "请求失败");
				msg.setData(b);
				msg.what = HANDLER_TOASTMSG;
				handler.sendMessage(msg);
				
			}
		}

		@Override
		public void onFailure(Request request, IOException e) {
			// A network failure takes the same route as an HTTP error: the loading dialog is
			// dismissed and "请求失败" is shown through the handler.
			HttpLog.Log("**请求返回错误:" + e);
			Common.cancelLoad();
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("message", "请求失败");
			msg.setData(b);
			msg.what = HANDLER_TOASTMSG;
			handler.sendMessage(msg);
		}
	};
}
