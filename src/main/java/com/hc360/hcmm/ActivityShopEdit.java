/*
 * Lets the user edit a shop's name, notice text, city and head picture, then saves them to the
 * server. The shop passed in the intent fills the form. The head row opens a camera-or-gallery
 * sheet, and whatever picture the user picks goes through the system crop into sdcardTempFile. The
 * chosen city comes back through onActivityResult. On save, if imgpath is non-empty and has no
 * "http" in it, the cropped file is uploaded first and imgpath is swapped for the returned URL
 * before the shop fields are posted; otherwise the fields are posted at once. Network callbacks
 * hand their outcome to mHandler, which toasts and closes the screen on success.
 */
package com.hc360.hcmm;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.GetImgeResultEntity;
import com.hc360.hcmm.entity.TwitterShopInfo;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ActionSheet;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.hcmm.view.CropImageView;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpUrlManager;
import com.hc360.http.HttpWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

public class ActivityShopEdit extends ActivityBase implements
        View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    private TextView rightbtn;
    private TwitterShopInfo shopInfo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private AsyncTaskMessage asyncTaskMessage = new AsyncTaskMessage();
    private Button btnsee;
    private ClearEditText shoopname, shopbroad;
    private RelativeLayout headlayout, layoutcomaddress;
    private TextView tvaddress;
    private CropImageView headimg;
    private File sdcardTempFile;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. NONE equals
     * Activity.RESULT_CANCELED (0), so a cancelled result returns early after the city check.
     */
    public final static int PHOTOHRAPH = 1;// 拍照
    public final static int PHOTOZOOM = 2; // 缩放
    public final static int PHOTORESOULT = 3;// 结果
    public final static int PHOTOZOOM2 = 4; // 针对4.4以上的版本
    public final static int NONE = 0;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    private String path;
    private ByteArrayOutputStream stream;
    private BindEntity bindEntity;
    private List<NameValuePair> nameValuePairs;
    /**
     * 获取ID前缀,避免ID重复,默认以时间生成.
     */
    private static String prefix = String.valueOf(System.currentTimeMillis());
    /**
     * Counter shared by every instance, since it is static; nextID increments it under the class
     * lock, so concurrent calls never get the same value.
     */
    private static long id = 0;
    private static final int SHOWSUCCESS = 1;
    private static final int SHOWFAIL = 2;
    /**
     * imgpath is either the stored picture from shopInfo or a local source path set after a crop;
     * save tests it for "http" to decide whether to upload first.
     */
    private String photodata, imgpath;
    private Uri photoUri;
    /**
     * Starts empty, then takes the shop address or the city picked in the city list; it is sent as
     * the city field of postShopInfo.
     */
    private String city = "";
    /**
     * Set true once a cropped picture has been decoded from sdcardTempFile.
     */
    private boolean isimage = false;
    /**
     * Passed to the upload as the result type, then replaced by the parsed object the upload
     * listener receives.
     */
    private GetImgeResultEntity getImgeResultEntity = new GetImgeResultEntity();

    /**
     * OkHttp callbacks run off the main thread, so they only post a message here; the Handler,
     * created with the activity on the main thread, runs the toast and finish() there. SHOWSUCCESS
     * toasts and closes the screen, SHOWFAIL only toasts and leaves the form open for another try.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHOWSUCCESS:
                    UtilTools.ShowToast(ActivityShopEdit.this, "保存成功");
                    finish();
                    break;
                case SHOWFAIL:
                    UtilTools.ShowToast(ActivityShopEdit.this, "保存失败");
                    break;
                default:
                    break;
            }

        }

        ;
    };

    @Override
    void initView() {
        setContentView(R.layout.activityshopedit, R.layout.include_title);
        rightbtn = (TextView) findViewById(R.id.rightbtn);
        rightbtn.setVisibility(View.VISIBLE);
        btnsee = (Button) findViewById(R.id.btnsee);
        shoopname = (ClearEditText) findViewById(R.id.shoopname);
        shopbroad = (ClearEditText) findViewById(R.id.shopbroad);
        headlayout = (RelativeLayout) findViewById(R.id.headlayout);
        tvaddress = (TextView) findViewById(R.id.tvaddress);
        layoutcomaddress = (RelativeLayout) findViewById(R.id.layoutcomaddress);
        headimg = (CropImageView) findViewById(R.id.headimg);
        // Fixed crop target: startPhotoZoom writes the crop here and the PHOTORESOULT branch
        // decodes it back. path points here until a camera shot or a newer-API gallery pick
        // replaces it.
        sdcardTempFile = new File(Environment.getExternalStorageDirectory(), "tmp_pic.jpg");
        path = sdcardTempFile.getPath();
        initListioner();
    }

    @Override
    void initData() {
        // 取得singal ImageLoader 对象
        imageLoader = ImageLoader.getInstance();
        // 取得DisplayImageOptions 对象
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        setOnbackTitle("店铺编辑");
        rightbtn.setText("保存");
        // The extra may be absent; then the fields stay empty, imgpath stays null and city stays
        // "", so save skips the upload and posts a null picture.
        shopInfo = (TwitterShopInfo) getIntent().getSerializableExtra("shopInfo");
        if (shopInfo != null) {
            tvaddress.setText(shopInfo.getShopAddress());
            shoopname.setText(shopInfo.getShopName());
            shopbroad.setText(shopInfo.getShopPublic());
            // Keeping the stored picture here lets save post it unchanged when it contains "http"
            // and no new crop replaced it.
            imgpath = shopInfo.getShopPic();
            city = shopInfo.getShopAddress();
            imageLoader.displayImage(shopInfo.getShopPic(), headimg, options);

        }


    }

    private void initListioner() {

        rightbtn.setOnClickListener(this);
        headlayout.setOnClickListener(this);
        layoutcomaddress.setOnClickListener(this);
        btnsee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.headlayout:
                // 显示选择对话框
                ActionSheet.showSheet(this, this, this);
                break;

            case R.id.layoutcomaddress:
                Intent cityIntent = new Intent(this, ActivityCityList.class);
                // The chosen city is read back in onActivityResult from the "mcity" extra,
                // whatever request code the result carries.
                IntentUtils.startPreviewActivity(this, cityIntent, true, 0, 0);

                break;
            case R.id.btnsee:
                Intent intent = new Intent(this, ProInfoWebactivity.class);
                // The preview URL is built from the login name, so it shows the shop as last saved
                // on the server, not the unsaved form.
                intent.putExtra("turl", HttpUrlManager.getSeeMyShop(UtilTools.getLogname(this)));
                intent.putExtra("flag", "0");
                intent.putExtra("titlename", "预览店铺");
                IntentUtils.startPreviewActivity(this, intent, false, 0, 0);
                break;
            case R.id.rightbtn:

                // The loading dialog opens before either branch; the callbacks below close it with
                // Common.cancelLoad.
                Common.showHideDialog("正在保存...",this);
                if (!TextUtils.isEmpty(imgpath) && !imgpath.contains("http")) {
                    if (!TextUtils.isEmpty(imgpath) && !imgpath.contains("http")) {
                        bindEntity = new BindEntity();
                        nameValuePairs = new ArrayList<NameValuePair>();
                        // The crop in sdcardTempFile, which the preview shows, goes out under the
                        // part name "head" plus a fresh ID. The upload URL calls nextID() again,
                        // so it carries a different ID than the part name.
                        nameValuePairs.add(new BasicNameValuePair(
                                "head" + nextID(), sdcardTempFile.getPath()));
                        RequestManager.getInstance().httpPostImgNoCacheWithDialog(Constant
                                .postImageList(nextID()), getImgeResultEntity
                                , nameValuePairs, 0L, new OnSuccessListener() {
                                    @Override
                                    public void onSuccess(Object object, long http, String myresult) {
                                        // The listener's object replaces the field. A null object,
                                        // a null myresult or an empty imgurl list counts as a
                                        // failed upload, and then nothing is posted.
                                        getImgeResultEntity = (GetImgeResultEntity) object;
                                        if (myresult != null && object != null && getImgeResultEntity != null
                                                && getImgeResultEntity.getImgurl() != null && getImgeResultEntity.getImgurl().size() != 0) {
                                            UtilTools.ShowToast(ActivityShopEdit.this, "上传成功");

                                            // The first returned URL becomes imgpath, so a second
                                            // save without a new crop posts this URL directly
                                            // instead of uploading again.
                                            imgpath = getImgeResultEntity.getImgurl().get(0).getUrl();
                                            // The name is trimmed but the notice text is sent as
                                            // typed.
                                            HcmmProtocol.postShopInfo(UtilTools.getLogname(ActivityShopEdit.this),
                                                    shoopname.getText().toString().trim(), shopbroad.getText().toString()
                                                            .toString(), imgpath, city, new Callback() {

                                                        @Override
                                                        public void onFailure(Request request, IOException e) {
                                                            Common.cancelLoad();
                                                            mHandler.sendEmptyMessage(SHOWFAIL);
                                                        }

                                                        @Override
                                                        public void onResponse(Response response) throws IOException {
                                                            Common.cancelLoad();
                                                            // A non-2xx response only closes the dialog; no
                                                            // message is sent, so no toast appears and the
                                                            // screen stays open.
                                                            if (response.isSuccessful()) {
                                                                bindEntity = (BindEntity) HttpWorker
                                                                        .getObjectOfResponse(response, new BindEntity());
                                                                // Only the code "200" in the parsed body counts as
                                                                // saved; any other code shows the failure toast.
                                                                if (bindEntity.getCode().equals("200")) {
                                                                    mHandler.sendEmptyMessage(SHOWSUCCESS);
                                                                } else {
                                                                    mHandler.sendEmptyMessage(SHOWFAIL);
                                                                }

                                                            }

                                                        }
                                                    }

                                            );

                                        } else {
                                            UtilTools.ShowToast(ActivityShopEdit.this, "上传失败");
                                            Common.cancelLoad();
                                        }
                                    }
                                }
                                , true, this);

                    }


                } else {
                    // No local picture to upload: posts the fields with imgpath as it stands,
                    // through the same success and failure handling as the upload branch.
                    HcmmProtocol.postShopInfo(UtilTools.getLogname(this),
                            shoopname.getText().toString().trim(), shopbroad.getText().toString()
                                    .toString(), imgpath, city, new Callback() {

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    Common.cancelLoad();
                                    mHandler.sendEmptyMessage(SHOWFAIL);
                                }

                                @Override
                                public void onResponse(Response response) throws IOException {
                                    Common.cancelLoad();
                                    if (response.isSuccessful()) {
                                        bindEntity = (BindEntity) HttpWorker
                                                .getObjectOfResponse(response, new BindEntity());
                                        if (bindEntity.getCode().equals("200")) {
                                            mHandler.sendEmptyMessage(SHOWSUCCESS);
                                        } else {
                                            mHandler.sendEmptyMessage(SHOWFAIL);
                                        }

                                    }

                                }
                            });
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(int whichButton) {
        // Row 0 starts the camera and row 1 the gallery; any other value does nothing.
        switch (whichButton) {
            case 0:
                // 用户选择了拍照，启动系统相机
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to temp.jpg in the external storage root, and
                // the PHOTOHRAPH branch reads it back from there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(),
                        "temp.jpg")));
                System.out.println("============="
                        + Environment.getExternalStorageDirectory());
                startActivityForResult(intent, PHOTOHRAPH);
                break;
            case 1:
                // 用户选择了从图库选择
                Intent pickIntent = new Intent();
                // Below API 19, ACTION_GET_CONTENT returns a URI that goes straight to the crop.
                // From 19 on, ACTION_OPEN_DOCUMENT returns a document URI, which the PHOTOZOOM2
                // branch first turns into a file path.
                if (Build.VERSION.SDK_INT < 19) {
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                    pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_UNSPECIFIED);
                    startActivityForResult(pickIntent, PHOTOZOOM);
                } else {
                    pickIntent.setType("image/*");
                    pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(pickIntent, PHOTOZOOM2);

                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs before the cancel check, so a city is taken even from a result whose code is
        // RESULT_CANCELED.
        if (data != null) {
            String mcity = data.getStringExtra("mcity");
            if (!TextUtils.isEmpty(mcity)) {
                tvaddress.setText(mcity);
                this.city = mcity;
            }
        }
        if (resultCode == NONE)
            return;
        if (data != null) {
            photoUri = data.getData();

        }

        // The camera was given EXTRA_OUTPUT, so data may be null here; that is why this branch
        // sits outside the data != null block and reads the file from disk.
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg");
            System.out.println("------------------------" + picture.getPath());
            path = picture.getPath();
            startPhotoZoom(Uri.fromFile(picture));

        }

        if (data != null) {

            if (requestCode == PHOTOZOOM) {

                startPhotoZoom(data.getData());
            }
            if (requestCode == PHOTOZOOM2) {


                Uri uri = data.getData();

                // path follows the picked document, which the crop step then reads.
                path = UtilTools.getPath(ActivityShopEdit.this, uri);
                File file = new File(path);
                Uri fileUri = Uri.fromFile(file);

                startPhotoZoom(fileUri);
            }

            // The crop ran with return-data false, so the picture is read from sdcardTempFile, not
            // from the extras; the extras still have to be non-null for this branch to run.
            if (requestCode == PHOTORESOULT) {

                Bundle extras = data.getExtras();
                if (extras != null) {

                    Bitmap bmp = BitmapFactory.decodeFile(sdcardTempFile
                            .getAbsolutePath());
                    if (bmp == null) {
                        return;// 没有数据返回
                    }
                    stream = new ByteArrayOutputStream();

                    // Encodes the crop as JPEG at quality 75 into stream; the bitmap itself is
                    // what the preview shows.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                    headimg.setImageBitmap(bmp);
                    Drawable drawable = new BitmapDrawable(bmp);
                    try {
                        photodata = UtilTools.drawableToByte(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // imgpath takes the source path, which matters to save only as a local value
                    // without "http"; the upload itself sends sdcardTempFile.
                    imgpath = path;
                    isimage = true;
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * 生成下一个ID,由前缀加自增序号组成
     *
     * @return 新的ID.
     */
    public synchronized static String nextID() {
        // Joins the prefix and the counter with no separator: with prefix "123", the first call
        // returns "1230" and the next "1231".
        return new StringBuilder(prefix).append(Long.toString(id++))
                .toString();
    }

    /**
     * 裁剪图片方法实现
     *
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop for a square (aspect 1:1) picture of 64×64 pixels, written to
        // sdcardTempFile through "output" instead of being returned in the intent; the result
        // arrives with the PHOTORESOULT code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("output", Uri.fromFile(sdcardTempFile));
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", false);
        intent.putExtra("url", uri);
        startActivityForResult(intent, PHOTORESOULT);
    }
}
