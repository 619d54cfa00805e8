/*
 * Lets a user rate, review and attach photos to each product of an order, then posts every review
 * in one request. Creating the screen posts the order number from the launching intent, and the
 * reply's product list drives one inflated review card per product; parallel arrays and
 * per-product lists are all indexed by that product's position. Tapping a card's add-photo icon
 * records the position and opens a bottom sheet offering camera or gallery. The picture comes back
 * through onActivityResult, may be downsampled, and is uploaded on a worker thread whose returned
 * path is stored for that product and shown through a Handler. The title bar's right button checks
 * the ratings, submits text, stars, uploaded paths and product ids, and finishes with result code
 * 1 or 2 taken from the intent.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.GoodsCommentAdapter;
import com.first.youmishenghuo.home.bean.CommentBean;
import com.first.youmishenghuo.home.bean.CommentsInfo;
import com.first.youmishenghuo.home.bean.GoodsCommentBean;
import com.first.youmishenghuo.home.bean.NeedCommentGoodsListBean;
import com.first.youmishenghuo.home.bean.OrderDetailBean;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.utils.FileUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.UploadUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Screen state lives in arrays sized by the product count plus lists of lists with one inner list
 * per product, so index i in every structure refers to the same product.
 */
public class GoodsCommentActivity extends BaseActivity implements View.OnClickListener {

    View views;
    ArrayList<String> dataList = new ArrayList<>();
    GoodsCommentAdapter goodsCommentAdapter;
    private TextView mTvRight;
    private ImageView ivGoods;
    private ImageView ivComment;
    private ImageView[] imageViewsAdd;
    /**
     * Photo count per product card, rewritten whenever a photo is added or deleted.
     */
    private int[] checkIndex;
    private RatingBar[] rbStars;
    private TextView[] tips;
    private EditText etComment;//评论信息
    LinearLayout llComment;
    private LinearLayout[] llAddPhotoArray;
    private RatingBar ratingBar;
    private LinearLayout llImage;
    private AlertDialog dialog;
    private List<OrderDetailBean.ResultBean.OrderDetailsBean> detailsBeanList;
    private ArrayList<GoodsCommentBean> goodsCommentList = new ArrayList<>();
    /**
     * Products awaiting review, replaced by the server reply; its size fixes the length of every
     * per-product array and outer list.
     */
    private ArrayList<NeedCommentGoodsListBean.ResultBean> goodsNeedCommentList = new ArrayList<>();
    private List<View> listCommentView = new ArrayList<>();
    /**
     * Inflated photo cells per product, in display order; a photo's index here is the second
     * element of its delete icon's tag.
     */
    private List<List<View>> arrayPhotos = new ArrayList<>();
    /**
     * Uploaded image paths per product as returned by the upload service, appended as each upload
     * finishes and sent with the review.
     */
    private List<List<String>> listImageArray = new ArrayList<>();
    /**
     * Delete icons per product, appended each time a photo cell is added.
     */
    private List<List<ImageView>> listImageDeleteArray = new ArrayList<>();
    private List<List<ImageView>> listImagePhotoArray = new ArrayList<>();

    private EditText[] etComments;

    /**
     * Product index whose add-photo icon was tapped last; onActivityResult attaches the returned
     * picture to this card, so it must be set before the camera or gallery opens.
     */
    private int position = 0;
    /**
     * Local file path of the picture just returned, cleared at the start of every result.
     */
    private String payImgUrl = "";
    /**
     * Full display URL of the latest upload, written by the upload thread and read by the handler
     * when it shows the picture.
     */
    private String showImageurl = "";
    /**
     * File URI of the empty file created for the camera to write into; the camera branch of
     * onActivityResult reads the picture's path back from it.
     */
    public Uri imageUri;
    private String ram;

    /**
     * Which choice started the permission request: 1 for camera, 2 for gallery; read in
     * onRequestPermissionsResult.
     */
    int index = 0;
    private int childIndex = 0;
    private int maxSize = 500;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews binds the card container that the reply handler later fills, and initViews
        // builds the photo dialog and starts the request that fills it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        llComment = findViewById(R.id.ll_goods_comment);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {


        // One dialog instance is reused for every photo pick; showPhotoDialog swaps in fresh
        // content each time it is shown.
        dialog = new AlertDialog.Builder(GoodsCommentActivity.this).create();

        sendRequestOrderList();
    }


    /**
     * Must run after the per-product arrays are sized and one card per product is inflated; it
     * fills the arrays from each card's children so slot i of each array holds product i's
     * widgets.
     */
    private void setComment() {

        for (int i = 0; i < listCommentView.size(); i++) {
            View view = listCommentView.get(i);
            view.setTag(i);

            LinearLayout llAdd = view.findViewById(R.id.ll_add_photo);
            llAddPhotoArray[i] = llAdd;

            RatingBar rbStar = view.findViewById(R.id.rat_comment);
            rbStars[i] = rbStar;

            ImageView ivProImage = view.findViewById(R.id.iv_goods_image);
            // The product's main picture path from the reply is appended to a fixed image host to
            // form the URL.
            ImageLoader.getInstance().displayImage("http://img.shop.example/youmi" + goodsNeedCommentList.get(i).getProductMainPicUrl(), ivProImage);

            EditText etComment = view.findViewById(R.id.et_comment);
            etComments[i] = etComment;

            ImageView ivImageAdd = view.findViewById(R.id.iv_comment_image);
            imageViewsAdd[i] = ivImageAdd;


            // Keeps only whole-star ratings chosen by the user; setting the rating from code
            // reports fromUser as false, so the listener does not round again.
            rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        // Rounds half up, e.g. 3.5 becomes 4 and 2.4 becomes 2.
                        rating = (int) (rating + 0.5);
                        ratingBar.setRating(rating);
                    }
                }
            });


            // The card's index is stored on the icon so the click knows which product the next
            // photo belongs to.
            ivImageAdd.setTag(i);
            ivImageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes any keyboard left open by a review text box before the chooser slides
                    // up.
                    hideSoftInput();
                    showPhotoDialog((Integer) ivImageAdd.getTag());
                }
            });
        }

    }


    /**
     * Records the target product, then shows the shared dialog and replaces its content with a
     * freshly inflated chooser; the window is styled after show(), anchored to the bottom at full
     * width with a transparent background.
     */
    private void showPhotoDialog(int position) {
        this.position = position;
        dialog.show();
        View view = View.inflate(this, R.layout.head_choice_pop, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvCamera = view.findViewById(R.id.tv_photo);
        TextView tvPhoto = view.findViewById(R.id.tv_picture);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // Each option routes to this activity's onClick, which tells them apart by view id.
        tvCamera.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            //拍照
            case R.id.tv_photo:
                // Recorded so that onRequestPermissionsResult opens the camera rather than the
                // gallery.
                index = 1;
                Log.w("----", "===打开相机=====");
                // Asks for camera and both storage permissions; only when all are granted is the
                // capture file created and the camera started.
                PermissionUtil.getInstance().request(GoodsCommentActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {

                            @Override
                            public void onPermissionGranted() {


                                // The timestamp name gives each capture its own file in the
                                // external storage root; any existing one is deleted and an empty
                                // one created for the camera to write into.
                                File imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

                                try {
                                    if (imageFile.exists()) {
                                        imageFile.delete();
                                    }
                                    //创建空文件
                                    imageFile.createNewFile();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Kept in a field because the camera branch of onActivityResult
                                // reads the picture's location from this URI and not from the
                                // returned intent.
                                imageUri = Uri.fromFile(imageFile);

                                try {
                                    // Request code 1 routes the result to the camera branch of
                                    // onActivityResult; a failure to start shows a toast.
                                    FileUtil.startActionCapture(GoodsCommentActivity.this, imageFile, 1);
                                } catch (Exception e) {
                                    Toast.makeText(GoodsCommentActivity.this, "请先授权该应用获取摄像头权限", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onPermissionGranted(String... permission) {
                            }

                            @Override
                            public void onPermissionDenied(String... permission) {
                                Toast.makeText(GoodsCommentActivity.this, "部分权限被禁止需要手动开启", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRationalShow(String... permission) {
                                Toast.makeText(GoodsCommentActivity.this, "部分权限被禁止,可能会影响图片上传", Toast.LENGTH_SHORT).show();
                            }
                        });
                // The chooser closes right after the request is made, whatever the permission
                // outcome turns out to be.
                dialog.dismiss();

                break;

            //从相册选取
            case R.id.tv_picture:
                index = 2;
                PermissionUtil.getInstance().request(GoodsCommentActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {


                            @Override
                            public void onPermissionGranted() {

                                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);

                                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 3 routes the picked image to the gallery branch of
                                // onActivityResult.
                                startActivityForResult(pickIntent, 3);
                            }

                            @Override
                            public void onPermissionGranted(String... permission) {
                            }

                            @Override
                            public void onPermissionDenied(String... permission) {
                                Toast.makeText(GoodsCommentActivity.this, "部分权限被禁止需要手动开启", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRationalShow(String... permission) {
                                Toast.makeText(GoodsCommentActivity.this, "部分权限被禁止,可能会影响图片上传", Toast.LENGTH_SHORT).show();
                            }
                        });
                dialog.dismiss();
                break;
        }
    }


    /**
     * Posts the order number from the intent extra orderNo; on success it rebuilds every
     * per-product structure from the reply and then calls setComment to wire them.
     */
    public void sendRequestOrderList() {

        JSONObject map = new JSONObject();
        try {

            map.put("OrderNo", getIntent().getStringExtra("orderNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DaVinci.with(GoodsCommentActivity.this).getHttpRequest()
                .doPost("https://api.shop.example/V1/Order/GetOrderProductInfoList", map, new OnDaVinciRequestListener() {

                    @Override
                    public void onDaVinciRequestSuccess(String response) {

                        //解析待评价商品列表
                        NeedCommentGoodsListBean needCommentGoodsListBean = GsonImpl.get().toObject(response, NeedCommentGoodsListBean.class);


                        // A reply marked unsuccessful only shows its message, leaving the arrays
                        // unset so commitComment returns at once.
                        if (needCommentGoodsListBean.isIsSuccess()) {

                            goodsNeedCommentList = needCommentGoodsListBean.getResult();

                            // Each array gets one slot per product, e.g. an order with 2 products
                            // gets 2-slot arrays that setComment fills.
                            llAddPhotoArray = new LinearLayout[goodsNeedCommentList.size()];
                            imageViewsAdd = new ImageView[goodsNeedCommentList.size()];
                            checkIndex = new int[goodsNeedCommentList.size()];
                            etComments = new EditText[goodsNeedCommentList.size()];
                            rbStars = new RatingBar[goodsNeedCommentList.size()];

                            // Each product gets its own card and one empty inner list in each of
                            // the four lists, so later get(i) calls find a list for every card.
                            for (int i = 0; i < goodsNeedCommentList.size(); i++) {
                                View view = LayoutInflater.from(GoodsCommentActivity.this).inflate(R.layout.item_order_comment, null);
                                listCommentView.add(view);
                                llComment.addView(view);
                                arrayPhotos.add(new ArrayList<View>());
                                listImageArray.add(new ArrayList<String>());
                                listImagePhotoArray.add(new ArrayList<ImageView>());
                                listImageDeleteArray.add(new ArrayList<ImageView>());
                            }

                            setComment();

                        } else
                            Toast.makeText(GoodsCommentActivity.this, needCommentGoodsListBean.getMessage(), Toast.LENGTH_SHORT).show();

                        // The loading dialog from the base activity is dismissed on both success
                        // and failure.
                        if (GoodsCommentActivity.this.mLDialog != null && GoodsCommentActivity.this.mLDialog.isShowing()) {
                            GoodsCommentActivity.this.mLDialog.dismiss();
                        }
                        Log.w("----order", response);
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (GoodsCommentActivity.this.mLDialog != null && GoodsCommentActivity.this.mLDialog.isShowing()) {
                            GoodsCommentActivity.this.mLDialog.dismiss();

                        }
                        Toast.makeText(GoodsCommentActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Nothing is loaded up front; the product list arrives through sendRequestOrderList.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {


    }


    @Override
    protected String initTitleCenterString() {
        return "发表评价";
    }

    /**
     * Builds the title bar's right text button; its click is the only path to commitComment.
     */
    @Override
    protected View initTitleRightButton() {
        mTvRight = new TextView(GoodsCommentActivity.this);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("发布");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComment();
            }
        });
        return mTvRight;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = getCurrentFocus();
            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void commitComment() {
        // etComments is only assigned once the product reply succeeds, so submitting before that
        // does nothing.
        if (etComments == null || etComments.length == 0) return;

        CommentBean commentBean = new CommentBean();

        List<CommentsInfo> list = new ArrayList<>();

        // Stops at the first product with zero stars and shows a toast, so nothing is sent until
        // every product is rated; text and photos may be empty.
        for (int i = 0; i < etComments.length; i++) {
            if (rbStars[i].getRating() == 0) {
                Toast.makeText(GoodsCommentActivity.this, "请给商品打分！", Toast.LENGTH_SHORT).show();
                return;
            }
            CommentsInfo commentsB = new CommentsInfo();
            commentsB.setCommentContent(etComments[i].getText().toString());
            commentsB.setStarCount((int) rbStars[i].getRating());
            // The uploaded paths gathered so far for this product; an upload still running at
            // submit time has not added its path yet.
            commentsB.setCommentImgs(listImageArray.get(i));
            commentsB.setProductId(goodsNeedCommentList.get(i).getProductId());
            list.add(commentsB);
        }

        JSONObject map = new JSONObject();
        try {

            map.put("OrderNo", getIntent().getStringExtra("orderNo"));
            // The list is serialized to a JSON string and stored as a string value, so the body
            // carries CommentsInfo as text rather than a nested array.
            map.put("CommentsInfo", new Gson().toJson(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.w("------", GsonImpl.get().toJson(commentBean));

        DaVinci.with(GoodsCommentActivity.this).getHttpRequest()
                .doPost("https://api.shop.example/V1/Order/OrderComments", map, new OnDaVinciRequestListener() {

                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        Log.w("------", s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getBoolean("isSuccess")) {
                                Toast.makeText(GoodsCommentActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
                                //判断回到订单栏目哪一个界面
                                if (getIntent().getIntExtra("orderForm", 1) == 1) {
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                    finish();
                                } else if (getIntent().getIntExtra("orderForm", 1) == 2) {
                                    Intent intent = new Intent();
                                    setResult(2, intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(GoodsCommentActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                        if (GoodsCommentActivity.this.mLDialog != null && GoodsCommentActivity.this.mLDialog.isShowing()) {
                            GoodsCommentActivity.this.mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (GoodsCommentActivity.this.mLDialog != null && GoodsCommentActivity.this.mLDialog.isShowing()) {
                            GoodsCommentActivity.this.mLDialog.dismiss();

                        }
                        Toast.makeText(GoodsCommentActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Decodes the file at a reduced sample size, re-encodes it as full-quality JPEG into the
     * single file smallPic.jpg in external storage, and uploads that file; when decoding returns
     * null, the original path is uploaded instead.
     */
    public void samplingRateCompress(String filePath, final int position, int inSampleSize, final SimpleDraweeView imageView) {
        Log.w("-------samplin",filePath);
        File files = new File(Environment.getExternalStorageDirectory(), "smallPic.jpg");

        // 数值越高，图片像素越低
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = false;
        // The decoder shrinks each side by about this factor, e.g. a 4000×3000 picture with 4
        // decodes to about 1000×750; values that are not powers of two are rounded down to one.
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                // An existing file is deleted, otherwise an empty one is created; either way the
                // FileOutputStream below creates or truncates it.
                if (files.exists()) {
                    files.delete();
                } else {
                    files.createNewFile();
                }
                FileOutputStream fos;
                fos = new FileOutputStream(files);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                // Upload starts only after the stream is closed so it reads the complete bytes;
                // any write error skips the upload.
                upImage(files.getPath(), position, imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            upImage(filePath, position, imageView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first so a path from an earlier pick never carries over.
        payImgUrl = "";
        // A result code of 0 (cancelled) skips all handling, including the super call.
        if (resultCode != 0) {
            switch (requestCode) {

                //相机
                case 1:
                    // The camera branch relies on imageUri set before the camera was launched; the
                    // returned intent is not read.
                    Log.w("---33333333-----", imageUri.toString());

                    // A content URI is resolved to a file path through FileUtil; a file URI just
                    // loses its scheme.
                    if (imageUri.toString().startsWith("content")) {
                        payImgUrl = FileUtil.getRealPathFromUri(GoodsCommentActivity.this, imageUri);
                    } else {
                        payImgUrl = imageUri.toString().replace("file://", "");
                    }

                    final View view = LayoutInflater.from(GoodsCommentActivity.this).inflate(R.layout.item_add_photo, null);
                    // The new cell goes into the card of the product stored in position.
                    llAddPhotoArray[position].addView(view);
                    arrayPhotos.get(position).add(view);
                    checkIndex[position] = arrayPhotos.get(position).size();
                    // The add icon is hidden once this card holds three camera photos.
                    if (arrayPhotos.get(position).size() == 3)
                        imageViewsAdd[position].setVisibility(View.GONE);

                    final SimpleDraweeView imageView = view.findViewById(R.id.iv_image);
                    imageView.getHierarchy().setPlaceholderImage(R.mipmap.ic_default);//没有图片的时候显示的图片
                    imageView.setBackground(getResources().getDrawable(R.mipmap.ic_default));
                    final ImageView ivDelete = view.findViewById(R.id.iv_delete);
                    // The tag pairs product and photo index, e.g. the second photo of product 0
                    // gets {0, 1}.
                    ivDelete.setTag(new int[]{position, arrayPhotos.get(position).size() - 1});
                    ivDelete.setVisibility(View.VISIBLE);
                    listImageDeleteArray.get(position).add(ivDelete);

                    try {
                        FileInputStream fis = new FileInputStream(new File(payImgUrl));
                        int fileLen = fis.available() / 1024 / 1024;
                        // Camera pictures are always downsampled with sample size 4 before
                        // uploading.
                        samplingRateCompress(payImgUrl, position, 4, imageView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Removes the cell and, when present, the uploaded path at the same index,
                    // shows the add icon again, then re-tags the remaining delete icons, e.g.
                    // deleting photo 0 of three turns tags {p,1} and {p,2} into {p,0} and {p,1}.
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int[] tags = (int[]) v.getTag();

                            llAddPhotoArray[tags[0]].removeView(arrayPhotos.get(tags[0]).get(tags[1]));
                            arrayPhotos.get(tags[0]).remove(tags[1]);
                            if (listImageArray.get(tags[0]).size() > tags[1])
                                listImageArray.get(tags[0]).remove(tags[1]);
                            checkIndex[tags[0]] = arrayPhotos.get(tags[0]).size();
                            imageViewsAdd[tags[0]].setVisibility(View.VISIBLE);
                            for (int i = 0; i < arrayPhotos.get(tags[0]).size(); i++) {
                                ImageView ivD = arrayPhotos.get(tags[0]).get(i).findViewById(R.id.iv_delete);
                                ivD.setTag(new int[]{tags[0], i});
                            }
                        }
                    });
                    break;
                //相册
                case 3:

                    try {
                        // When the picker returns no intent, this throws a NullPointerException
                        // that is caught below, and no cell is added.
                        Uri uri1 = data.getData();
                        if (uri1.toString().startsWith("content")) {
                            payImgUrl = FileUtil.getRealPathFromUri(GoodsCommentActivity.this, uri1);
                       }
                            else {
                            payImgUrl = uri1.toString().substring(7, uri1.toString().length());
                        }


                        final View view1 = LayoutInflater.from(GoodsCommentActivity.this).inflate(R.layout.item_add_photo, null);
                        view1.setTag(position);
                        llAddPhotoArray[position].addView(view1);
                        arrayPhotos.get(position).add(view1);
                        checkIndex[position] = arrayPhotos.get(position).size();
                        // The add icon is hidden once this card holds four gallery photos.
                        if (arrayPhotos.get(position).size() == 4)
                            imageViewsAdd[position].setVisibility(View.GONE);

                        final SimpleDraweeView imageView1 = view1.findViewById(R.id.iv_image);
                        imageView1.getHierarchy().setPlaceholderImage(R.mipmap.ic_default);//没有图片的时候显示的图片
                        final ImageView ivDelete1 = view1.findViewById(R.id.iv_delete);
                        ivDelete1.setTag(new int[]{position, arrayPhotos.get(position).size() - 1});
                        ivDelete1.setVisibility(View.VISIBLE);
                        listImageDeleteArray.get(position).add(ivDelete1);
                        try {

                            FileInputStream fis = new FileInputStream(new File(payImgUrl));
                            // Size in whole megabytes, e.g. a 2.5 MB file gives 2 and is decoded
                            // with sample size 3, a 4.2 MB file gives 4 and uses 5, and a 1.9 MB
                            // file gives 1 and is uploaded unchanged.
                            int fileLen = fis.available() / 1024 / 1024;
                            if (fileLen > 1) {
                                int size = 3;
                                if (fileLen > 3) {
                                    size = 5;
                                }
                                samplingRateCompress(payImgUrl, position, size, imageView1);
                            } else {
                                upImage(payImgUrl, position, imageView1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same removal and re-tagging as the camera branch's delete listener.
                        ivDelete1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int[] tags = (int[]) v.getTag();
                                llAddPhotoArray[tags[0]].removeView(arrayPhotos.get(tags[0]).get(tags[1]));
                                arrayPhotos.get(tags[0]).remove(tags[1]);
                                if (listImageArray.get(tags[0]).size() > tags[1])
                                    listImageArray.get(tags[0]).remove(tags[1]);
                                checkIndex[tags[0]] = arrayPhotos.get(tags[0]).size();
                                imageViewsAdd[tags[0]].setVisibility(View.VISIBLE);
                                for (int i = 0; i < arrayPhotos.get(tags[0]).size(); i++) {
                                    ImageView ivD = arrayPhotos.get(tags[0]).get(i).findViewById(R.id.iv_delete);
                                    ivD.setTag(new int[]{tags[0], i});
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Passed on only for results that were not cancelled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For request code 1, the first three grant results must all be granted; index then opens
        // the camera when it is 1 and the gallery for any other value.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                ) {
                    if (index == 1) {

                        File imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

                        try {
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            //创建空文件
                            imageFile.createNewFile();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imageUri = Uri.fromFile(imageFile);


                        try {
                            FileUtil.startActionCapture(GoodsCommentActivity.this, imageFile, 1);
                        } catch (Exception e) {

                            Toast.makeText(GoodsCommentActivity.this, "请先授权该应用获取摄像头权限", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    } else {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        //如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(pickIntent, 3);
                        dialog.dismiss();
                    }
                } else {
                    // Any denied permission shows an alert telling the user to enable it in the
                    // app settings.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(GoodsCommentActivity.this);
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("获取拍照或相机的权限已被禁止，如需使用请在应用设置中开启");
                    alertDialog.setNegativeButton(null, null);
                    alertDialog.setPositiveButton("确定", null);
                    alertDialog.show();
                }

                break;
            default:
        }

    }


    /**
     * Uploads one file on a new thread as a multipart post with fixed PlatForm and Path fields and
     * the file under key url1; any failure is only logged, so the card keeps its placeholder.
     */
    public void upImage(String imageUrl, final int itemIndex, final SimpleDraweeView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, File> files = new HashMap<String, File>();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PlatForm", "mzy");
                    params.put("Path", "/Upload/MZY");
                    files.put("url1", new File(imageUrl));
                    String upImgUrl = UploadUtil.post("http://file.shop.example:80/api/image/upload", params, files);

                    // The reply is read as a JSON array whose first element is the stored path,
                    // e.g. a reply ["/a.jpg"] appends /a.jpg to this product's path list.
                    JSONArray jsonArray = new JSONArray(upImgUrl);
                    // The path is appended from the worker thread, in the order uploads finish.
                    listImageArray.get(itemIndex).add(String.valueOf(jsonArray.get(0)));
                    Message message = new Message();
                    message.what = 1;
                    message.obj = imageView;
                    // The display URL is put in a shared field before the message is sent; the
                    // handler reads that field when it runs.
                    showImageurl = "http://img.shop.example/youmi" + jsonArray.get(0);
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Created without an explicit Looper while the activity is constructed, so it runs on the main
     * thread and lets upload threads hand display work back to the UI.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the uploaded picture in the cell carried by the message at 150 by 150
                    // dp.
                    displayImage(GoodsCommentActivity.this, showImageurl, (SimpleDraweeView) msg.obj, 150, 150);
                    break;
            }
        }
    };

    /**
     * Skips an empty URI; otherwise requests the image resized to width by height dp converted to
     * pixels by DataUtil.dp2px, reusing the view's previous controller.
     */
    public static void displayImage(Context context, String uri, SimpleDraweeView draweeView, int width, int height) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setResizeOptions(new ResizeOptions(DataUtil.dp2px(context, width), DataUtil.dp2px(context, height)))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(draweeView.getController()).build();
                draweeView.setController(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

}
