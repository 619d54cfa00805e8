/*
 * Shows a store product's detail page and lets the user put a chosen spec and quantity into the
 * cart. On creation it posts the intent's ProductId to the detail endpoint. The response fills the
 * title, the price for the member type, the commission row, the main image and an HTML page of
 * detail images, and initDescData then builds tag lists for amount specs, primary spec values and
 * each primary's secondary values. The bottom picker dialog shows those lists, and its tag
 * listeners update the shared desc0/desc1/desc2, price, amontCount, stokes and goodsCount fields
 * that the confirm button turns into a cart request. Each onResume re-fetches the cart count for
 * the badge, and a successful add raises that badge locally.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.adapter.TagAdapter;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean;
import com.first.youmishenghuo.home.bean.StoreGoodsDetailBean;
import com.first.youmishenghuo.home.bean.TagBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ListDataSave;
import com.first.youmishenghuo.utils.ListDataSave2;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.StatusBarUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.LoadingDialog;
import com.first.youmishenghuo.widget.SmartScrollView;
import com.first.youmishenghuo.widget.flowtaglayout.FlowTagLayout;
import com.first.youmishenghuo.widget.flowtaglayout.OnTagSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*商品详情页*/
public class ProductDetailActivity extends Activity implements View.OnClickListener {
    private TextView tvDesc;
    private TextView tv_num1;
    private LinearLayout llSize1;
    private LinearLayout llDesc;
    private RelativeLayout rlTop;
    private TextView tvKefu;
    private TextView tvShopCar;
    private TextView tvAddGoods;
    private SimpleDraweeView ivGoodsImage;
    private TextView tvPrice;
    private TextView tvMarketPrice;
    private ImageView ivTip;
    private ImageView ivTop;
    private TextView tvTip;
    private LinearLayout llImage;
    private TextView tvCommion;
    private LinearLayout ll_commission;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivShare;
    private WebView contentWeb;
    /**
     * Spec entries of the loaded result, reassigned from each successful detail response;
     * initDescData and the picker read the spec list through storeGoodsDetailBean instead of this
     * field.
     */
    private List<StoreGoodsDetailBean.ResultBean.SpecListBean> specList=new ArrayList<>();
    /**
     * Detail image paths from the last successful response, reassigned to the result's list each
     * time so the HTML page can be rebuilt from it.
     */
    private List<String> imageList=new ArrayList<>();
    /**
     * Holds the single cart item sent by the picker's confirm button; it is cleared before each
     * add so one request never carries an earlier item.
     */
    private List<GoodsCarOrderBean> orderList=new ArrayList<>();
    /**
     * Latest parsed detail response, or null until the first response arrives; the picker, share
     * panel and spec lookups all read the result from here.
     */
    private StoreGoodsDetailBean storeGoodsDetailBean=null;
    SmartScrollView scrollView;
    /**
     * Gate for the views routed to onClick: it becomes true only when the detail response reports
     * success, and is set back to false on error responses.
     */
    boolean isSuccess=false;
    /**
     * Primary spec tags in the order of first appearance; spceList and the flowLayout1 listener
     * rely on index j here matching index j in data1 and spceList.
     */
    private List<TagBean> listDesc1=new ArrayList<>();
    /**
     * Chosen quantity, kept across picker dialogs because it is a field; it starts at 1 and the
     * minus button never takes it below 1.
     */
    private int goodsCount=1;
    private ListDataSave listDataSave;
    private ListDataSave2 listDataSave2;
    private LoadingDialog loadingDialog;
    /**
     * Spec id sent to the cart, found by the confirm button from desc1 and desc2; it keeps its
     * earlier value when no entry matches.
     */
    private int specId=0;
    /**
     * Amount spec id sent to the cart, found by name from desc0; it stays 0 for products without
     * amount specs unless an earlier pick set it.
     */
    private int amountSpecId=0;
    /**
     * Unit price for the member type multiplied by the amount-spec count; the displayed total is
     * this times goodsCount.
     */
    double price=0.00;
    String price2 ="0.00";
    boolean isHave=false;

    /**
     * Adapters for the three tag rows, recreated each time the picker opens; listeners call
     * notifyDataSetChanged or onlyAddAll on them after changing the shared TagBean lists.
     */
    private TagAdapter<TagBean> mSizeTagAdapter0,mSizeTagAdapter1,mSizeTagAdapter2;
    /**
     * The spec picker currently or last shown; each picker open replaces it and the confirm and
     * close buttons dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Style block that initViews fills and the detail callback puts into the head of the generated
     * image page.
     */
    String css="";
    /**
     * findViews runs first because initData's request callback and initViews both use the view
     * fields it fills; initViews then builds css and the WebView settings used when the detail
     * HTML is loaded.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        MyApplication.add(this);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    /**
     * Looks up the page's views once; the picker's views are looked up separately in
     * showCatePopupWindow because they live in an inflated layout.
     */
    protected void findViews() {
        tvDesc=(TextView)findViewById(R.id.tv_desc);
        tv_num1=(TextView)findViewById(R.id.tv_num1);
        llDesc=(LinearLayout)findViewById(R.id.ll_desc);
        rlTop=(RelativeLayout)findViewById(R.id.rl_top);
        tvKefu=(TextView)findViewById(R.id.tv_kefu);
        tvShopCar=(TextView)findViewById(R.id.tv_car);
        tvAddGoods=(TextView)findViewById(R.id.tv_addto_car);
        tvPrice=(TextView)findViewById(R.id.tv_price);
        tvMarketPrice=(TextView)findViewById(R.id.tv_market_price);
        // Strikes through the market price so it reads as the crossed-out reference beside the
        // sale price.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ivTop=(ImageView)findViewById(R.id.iv_top);
        tvTip=(TextView)findViewById(R.id.tv_tip);
        llImage=(LinearLayout)findViewById(R.id.ll_image);
        tvCommion=(TextView)findViewById(R.id.tv_commion);
        ll_commission=(LinearLayout)findViewById(R.id.ll_commission);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        ivBack=(ImageView) findViewById(R.id.iv_back);
        ivShare=(ImageView) findViewById(R.id.iv_share);
        ivTip=(ImageView) findViewById(R.id.iv_tip);
        ivGoodsImage=(SimpleDraweeView)findViewById(R.id.iv_goods_image);
        contentWeb=(WebView)findViewById(R.id.notice_content_content);
        // JavaScript is switched on here, but initViews runs after findViews on the same settings
        // object and turns it off again, so the off setting is the one that holds.
        contentWeb.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Routes six views to onClick and sets up the WebView that renders the detail images; the info
     * icon gets its own listener so its tip opens even before the detail has loaded.
     */
    protected void initViews(Bundle savedInstanceState) {
        llDesc.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        tvShopCar.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvAddGoods.setOnClickListener(this);
        ivGoodsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This listener bypasses the isSuccess gate in onClick, so the tip dialog works at any
        // time.
        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResultTip(v);
            }
        });
        // Wide viewport with overview mode makes the page lay out at the content width and zoom
        // out to fit the screen, which suits the full-width images set in css.
        webSettings= contentWeb.getSettings();
        webSettings.setUseWideViewPort(true);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.ECLAIR_MR1){
            webSettings.setLoadWithOverviewMode(true);
        }
        webSettings.setJavaScriptEnabled(false);
        // Each detail image is scaled to 100% of the body width with auto height, inside 15px side
        // and top margins, so the stacked images fill the WebView width without distortion.
        css =
                "<style type=\"text/css\"> " +
                        "img {" +
                        "width:100%;" +
                        "height:auto;" +
                        "}" +
                        "body {" +
                        "margin-right:15px;" +
                        "margin-left:15px;" +
                        "margin-top:15px;" +
                        "font-size:45px;"+
                        "}"+
                        "</style>";


    }
    /**
     * Shows the loading dialog before the detail request; both request callbacks dismiss it, so a
     * response or a failure always clears it.
     */
    protected void initData(Bundle savedInstanceState) {
        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        sendRequestGoodsDetail();
    }

    WebSettings webSettings;

    /**
     * Fills the share panel from the share fields of the loaded result; it is reached only through
     * the iv_share case, which needs isSuccess and the isLogin flag, so storeGoodsDetailBean has
     * been set by then.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(storeGoodsDetailBean.getResult().getShareTitle());
        oks.setTitleUrl(storeGoodsDetailBean.getResult().getWeixinShareUrl());
        oks.setText(storeGoodsDetailBean.getResult().getShareDesc());
        oks.setImageUrl(storeGoodsDetailBean.getResult().getShareImgStr());
        oks.setUrl(storeGoodsDetailBean.getResult().getWeixinShareUrl());

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        if(isSuccess){
            switch (v.getId()) {
                case R.id.ll_desc:
                    // Opens the same picker as the add-to-cart button but without a login check;
                    // the picker's confirm button checks login again before sending anything.
                    if(storeGoodsDetailBean!=null){
                        showCatePopupWindow(v);
                    }
                    break;
                case R.id.tv_show_more2:
                    Intent intent=new Intent(this,ProductCommentActivity.class);
                    intent.putExtra("productId",storeGoodsDetailBean.getResult().getProductId());
                    startActivity(intent);
                    break;
                case R.id.tv_comment_all:
                    Intent intent1=new Intent(this,ProductCommentActivity.class);
                    intent1.putExtra("productId",storeGoodsDetailBean.getResult().getProductId());
                    startActivity(intent1);
                    break;
                case R.id.iv_back:
                    this.finish();
                    break;
                case R.id.iv_share:
                    // Share and add-to-cart need the isLogin flag; without it they store loginType
                    // 2 and open LoginActivity, share with startActivity and add with
                    // startActivityForResult code 1.
                    if (!SpUtil.getInstance(this).getBoolean("isLogin", false)) {
                       SpUtil.getInstance(this).put("loginType",2);
                        Intent intent2 = new Intent(this, LoginActivity.class);
                        startActivity(intent2);
                    }else{
                        showShare();
                    }
                    break;
                case R.id.tv_kefu:
                    Intent intent3 = new Intent(this, KefuWebActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.tv_car:
                    startActivity(new Intent(this, GoodsCarActivity.class));
                    break;
                case R.id.tv_addto_car:
                    if (!SpUtil.getInstance(this).getBoolean("isLogin", false)) {
                        SpUtil.getInstance(this).put("loginType",2);
                        Intent intent5 = new Intent(this,LoginActivity.class);
                        startActivityForResult(intent5,1);
                    }else{
                        if(storeGoodsDetailBean!=null){
                            showCatePopupWindow(v);
                        }
                    }
                    break;
            }

        }else{
            Toast.makeText(this, "商品信息有误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRequestGoodsCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Posts the product id as JSON key ProductId, taken from the intent extra with 0 when the
     * extra is missing, and fills the page from the reply.
     */
    public void sendRequestGoodsDetail() {
        JSONObject map = new JSONObject();
        try {
            map.put("ProductId",getIntent().getIntExtra("ProductId",0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/GetProductDetailsById",map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.e("----Banne"+getIntent().getIntExtra("ProductId",0),response);
                        // The body is parsed before the error check, so storeGoodsDetailBean is
                        // replaced even by an error reply; isSuccess stays false in that case and
                        // keeps onClick from using it.
                        storeGoodsDetailBean= GsonImpl.get().toObject(response,StoreGoodsDetailBean.class);
                        try {
                            // An error reply is recognised by the text errorCode appearing
                            // anywhere in the body; the two listed codes each show their toast,
                            // store loginType 2 and open LoginActivity with code 1, and any other
                            // code only leaves isSuccess false.
                            if(response.contains("errorCode")){
                                JSONObject jsonObject=new JSONObject(response);
                                isSuccess=false;
                                if(jsonObject.getString("errorCode").equals("10000003")){
                                    Toast.makeText(ProductDetailActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(ProductDetailActivity.this).put("loginType",2);
                                    Intent intent5 = new Intent(ProductDetailActivity.this,LoginActivity.class);
                                    startActivityForResult(intent5,1);
                                }else if(jsonObject.getString("errorCode").equals("10000005")){
                                    Toast.makeText(ProductDetailActivity.this, "请选择品牌", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(ProductDetailActivity.this).put("loginType",2);
                                    Intent intent5 = new Intent(ProductDetailActivity.this,LoginActivity.class);
                                    startActivityForResult(intent5,1);
                                }
                            }else{
                                if(storeGoodsDetailBean.isIsSuccess()){
                                    // isSuccess is set before the views are filled, so if a later
                                    // step throws, the catch below swallows it and the page still
                                    // counts as loaded.
                                    isSuccess=true;
                                    storeGoodsDetailBean= GsonImpl.get().toObject(response,StoreGoodsDetailBean.class);
                                    tvTitle.setText(storeGoodsDetailBean.getResult().getProductName());
                                    // Member type 1 shows the market price as the sale price and
                                    // leaves the market price line unset, type 2 shows the retail
                                    // price and any other type the agent price, both with the
                                    // market price line; getDouble gives two decimals, so 12.5
                                    // shows as 12.50.
                                    if (storeGoodsDetailBean.getResult().getMemberType()==1){
                                        tvPrice.setText(""+getDouble(storeGoodsDetailBean.getResult().getMarketPrice()));
                                    }
                                else if (storeGoodsDetailBean.getResult().getMemberType()==2){
                                        tvPrice.setText(""+getDouble(storeGoodsDetailBean.getResult().getRetailPrice()));
                                        tvMarketPrice.setText("市场价："+"￥"+getDouble(storeGoodsDetailBean.getResult().getMarketPrice()));
                                }else {
                                        tvPrice.setText(""+getDouble(storeGoodsDetailBean.getResult().getAgentPrice()));
                                        tvMarketPrice.setText("市场价："+"￥"+getDouble(storeGoodsDetailBean.getResult().getMarketPrice()));
                                    }
                                    // The commission row appears only when the stored isAgent flag
                                    // is true; INVISIBLE keeps its space in the layout so the rows
                                    // around it do not move.
                                    if (SpUtil.getInstance(ProductDetailActivity.this).getBoolean("isAgent",false)){
                                        tvCommion.setText("赚佣金￥"+getDouble(storeGoodsDetailBean.getResult().getCommissionMoney()));
                                        ll_commission.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_commission.setVisibility(View.INVISIBLE);
                                    }
                                    displayImage(Uri.parse("http://img.shop.example/images"+storeGoodsDetailBean.getResult().getProductMainImg()),ivGoodsImage);
                                    // clear empties the list object held before this response, and
                                    // the field is then pointed at the result's own image list.
                                    imageList.clear();
                                    imageList=storeGoodsDetailBean.getResult().getDetailsImg();
                                    // Builds one paragraph with an img tag per detail image path,
                                    // each path appended to the image base; two paths give two
                                    // paragraphs in the body.
                                    String html="";
                                    for(int i=0;i<imageList.size();i++) {
                                        String url = "http://img.shop.example/images"+imageList.get(i);
                                        html+="<p> <img src="+url+" alt=\"\"> </p>";
                                    }
                                    String html2 = "<html><head>" + css + "</head><body>"
                                            + html + "</body></html>";
                                    // The image base is passed as base URL so the page resolves
                                    // against it; the history URL is null.
                                    contentWeb.loadDataWithBaseURL("http://img.shop.example/images", html2, "text/html", "utf-8",
                                            null);
                                    specList = storeGoodsDetailBean.getResult().getSpecList();
                                    // Spec tags are rebuilt only after a successful response, so
                                    // the picker lists match the loaded product.
                                    initDescData();
                                }else{
                                    isSuccess=false;
                                    Toast.makeText(ProductDetailActivity.this, storeGoodsDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }catch (Exception e){
                            // Any exception while filling the page is printed and swallowed, and
                            // the loading dialog below is still dismissed.
                            e.printStackTrace();
                        }

                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // On a network failure the dialog is dismissed and a connection toast
                        // shown; isSuccess stays as it was, so a page that never loaded keeps
                        // rejecting clicks.
                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(ProductDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * desc0, desc1 and desc2 hold the currently chosen amount spec, primary value and secondary
     * value names; the picker text, the confirm checks and the spec id lookups all read them.
     */
    private String desc1="",desc2="",desc0="";
    /**
     * The data lists hold the names already seen, so each amount spec name and each primary value
     * gets only one tag.
     */
    private List<String> data1=new ArrayList<>();
    private List<String> data2=new ArrayList<>();
    private List<String> data0=new ArrayList<>();
    private ArrayList<TagBean> listDesc2=new ArrayList<>();
    private ArrayList<TagBean> listDesc0=new ArrayList<>();
    /**
     * One secondary tag list per primary value, at the same index as data1 and listDesc1; the
     * picker shows the list at the chosen primary's index.
     */
    private ArrayList<ArrayList<TagBean>> spceList = new ArrayList<>();
    private String defaultDesc="";
    /**
     * Count of the chosen amount spec, used as a multiplier on the unit price; initDescData resets
     * it to 1 so products without amount specs keep the plain price.
     */
    private int amontCount;
    /**
     * Rebuilds every tag list and chosen name from storeGoodsDetailBean, resetting them first so a
     * second successful response never appends to the first one's tags.
     */
    public void initDescData() {
        data1.clear();
        data2.clear();
        data0.clear();
        listDesc1.clear();
        listDesc2.clear();
        listDesc0.clear();
        desc0="";
        desc1="";
        desc2="";
        amontCount=1;
        spceList.clear();
        // Amount specs are de-duplicated by name; the entry at index 0 is checked and gives desc0
        // and amontCount, so names A, B, A give tags A (checked) and B.
        if (storeGoodsDetailBean.getResult()!=null&&storeGoodsDetailBean.getResult().getAmountSpecList()!=null){
            for (int i = 0; i <storeGoodsDetailBean.getResult().getAmountSpecList().size() ; i++) {
                if (!data0.contains(storeGoodsDetailBean.getResult().getAmountSpecList().get(i).getAmountSpecName())){
                    TagBean tagBean=new TagBean();
                    tagBean.setDesc(storeGoodsDetailBean.getResult().getAmountSpecList().get(i).getAmountSpecName());
                   if (i==0){
                       tagBean.setCheckTag(1);
                       desc0=tagBean.getDesc();
                       amontCount=storeGoodsDetailBean.getResult().getAmountSpecList().get(i).getAmountSpecCount();
                   }
                    listDesc0.add(tagBean);
                    data0.add(storeGoodsDetailBean.getResult().getAmountSpecList().get(i).getAmountSpecName());

                }
            }
        }
        // Primary spec values are de-duplicated by SpecValue. The tag's stock flag (1 = display
        // stock 0, 0 = in stock) comes from the first entry with that value. Only the entry at
        // index 0 is checked by default and fills desc1 and stokes. If the first entry were a
        // duplicate this could not happen, but index 0 is always the first occurrence.
        if (storeGoodsDetailBean.getResult()!=null&&storeGoodsDetailBean.getResult().getSpecList()!=null){
            for (int i = 0; i <storeGoodsDetailBean.getResult().getSpecList().size() ; i++) {
                if (!data1.contains(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue())){
                    TagBean tagBean=new TagBean();
                    tagBean.setDesc(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue());
                    if (storeGoodsDetailBean.getResult().getSpecList().get(i).getDisplayStock()==0){
                        tagBean.setTag(1);
                    }else {
                        tagBean.setTag(0);
                    }
                    if (i==0){
                        tagBean.setCheckTag(1);
                        desc1=tagBean.getDesc();
                        stokes=storeGoodsDetailBean.getResult().getSpecList().get(i).getDisplayStock();
                    }
                    listDesc1.add(tagBean);
                    data1.add(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue());

                }
            }
        }
        // Second pass over the spec list for each distinct primary value, collecting its non-empty
        // SpecValue2 entries; secondary values are not de-duplicated.
        if (storeGoodsDetailBean.getResult()!=null&&storeGoodsDetailBean.getResult().getSpecList()!=null){
            for (int j = 0; j <data1.size() ; j++) {
                ArrayList<TagBean> list=new ArrayList<>();
                for (int i = 0; i <storeGoodsDetailBean.getResult().getSpecList().size() ; i++) {
                    if ((data1.get(j).equals(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue()))&&!TextUtils.isEmpty(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2())){
                        TagBean tagBean=new TagBean();
                        tagBean.setDesc(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2());
                        if (storeGoodsDetailBean.getResult().getSpecList().get(i).getDisplayStock()==0){
                            tagBean.setTag(1);
                            tagBean.setCheckTag(0);
                        }else {
                            tagBean.setTag(0);
                            tagBean.setCheckTag(0);
                            // One in-stock secondary makes its primary selectable; with entries
                            // (Red, S, stock 0), (Red, M, stock 5) and (Blue, no secondary, stock
                            // 3), Red first gets tag 1 from its first entry, then M sets it to 0,
                            // and spceList becomes [S, M] and [].
                            listDesc1.get(j).setTag(0);
                        }
                        list.add(tagBean);
                    }
                }
                // A primary with exactly one secondary has it checked, even when that secondary is
                // out of stock.
                if (list.size()==1){
                    list.get(0).setCheckTag(1);
                }
                // desc2 is pre-filled only for the first primary and only when its single
                // secondary is in stock, matching the primary that is checked by default.
                if (list.size()==1&&j==0&&list.get(0).getTag()==0){
                    desc2=list.get(0).getDesc();
                }
                // For the first primary, if every secondary is out of stock, its tag is disabled
                // and desc1 cleared so the confirm button asks for a selection; setting x to the
                // size ends the scan at the first in-stock entry.
                if (j==0){
                    if (list.size()!=0){
                        boolean isCanChose=false;
                        for (int x=0;x<list.size();x++){
                            if (list.get(x).getTag()==0){
                                isCanChose=true;
                                x=list.size();
                            }
                        }
                        if (!isCanChose){
                            listDesc1.get(j).setTag(1);
                            desc1="";
                        }
                    }
                }
                // Added even when empty so spceList keeps the same indexes as data1 and listDesc1.
                spceList.add(list);
            }

        }
    }

    /**
     * Formats with at least one integer digit and exactly two decimals and no grouping, so 0.5
     * gives 0.50 and 1234.5 gives 1234.50.
     */
    public String getDouble(double dou){
        DecimalFormat df = new DecimalFormat("######0.00");
        return ""+df.format(dou);

    }

    //加入购物车
    public void sendRequestAddGoods(List<GoodsCarOrderBean> listBeans,GoodsCarOrderBean goodsCarOrderBean) {
        // The cart items are sent as a JSON string inside the JSON body under CartInfoListStr,
        // with IsEdit false.
        JSONObject map = new JSONObject();
        try {
            map.put("IsEdit",false);
            map.put("CartInfoListStr",GsonImpl.get().toJson(listBeans));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.e("----------->>>"+map.toString());
        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/ProductPutInCart",map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Same error-code handling as the detail request. The detail stays
                            // loaded, so isSuccess and the buttons are left as they are.
                            if(response.contains("errorCode")){
                               if(jsonObject.getString("errorCode").equals("10000003")){
                                    Toast.makeText(ProductDetailActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(ProductDetailActivity.this).put("loginType",2);
                                    Intent intent5 = new Intent(ProductDetailActivity.this,LoginActivity.class);
                                    startActivityForResult(intent5,1);
                                }else if(jsonObject.getString("errorCode").equals("10000005")){
                                    Toast.makeText(ProductDetailActivity.this, "请选择品牌", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(ProductDetailActivity.this).put("loginType",2);
                                    Intent intent5 = new Intent(ProductDetailActivity.this,LoginActivity.class);
                                    startActivityForResult(intent5,1);
                                }
                            }else {
                                // On success the badge is raised locally by the chosen quantity
                                // rather than re-fetched, so a badge of 3 plus a quantity of 2
                                // shows 5.
                                if(jsonObject.getBoolean("isSuccess")){
                                    cartNum=cartNum+goodsCount;
                                    if (cartNum==0){
                                        tv_num1.setVisibility(View.GONE);
                                    }else{
                                        tv_num1.setVisibility(View.VISIBLE);
                                    }
                                    tv_num1.setText(String.valueOf(cartNum));
                                    Toast.makeText(ProductDetailActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                                }else{
                                    // A reply without an error code that is not successful shows
                                    // the server's message text.
                                    Toast.makeText(ProductDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.w("----specId"+specId,response);
                        // The dialog is dismissed after both branches and also after a
                        // JSONException, so a malformed reply does not leave the loading dialog on
                        // screen.
                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                        Toast.makeText(ProductDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a new bottom picker each time it is called, fed from the tag lists kept in fields, so
     * checks and the quantity chosen in an earlier picker carry over to the next one.
     */
    private void showCatePopupWindow(View v) {
        dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is set because an AlertDialog installs its
        // own layout when first shown and would otherwise replace view1.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        View view1= LayoutInflater.from(this).inflate(R.layout.pop_categary_chose,null);
        TextView tv_desc_tip=(TextView)view1.findViewById(R.id.tv_desc_tip);
        TextView tv_buy_price=(TextView)view1.findViewById(R.id.tv_buy_price);
        ImageView iv_close=(ImageView)view1.findViewById(R.id.iv_close);
        TextView tv_chosed_desc=(TextView)view1.findViewById(R.id.tv_chosed_desc);
        SimpleDraweeView iv_product_icon=(SimpleDraweeView)view1.findViewById(R.id.iv_product_icon);
        FlowTagLayout flowLayout0=(FlowTagLayout)view1.findViewById(R.id.fl_desc0);
        FlowTagLayout flowLayout1=(FlowTagLayout)view1.findViewById(R.id.fl_desc1);
        FlowTagLayout flowLayout2=(FlowTagLayout)view1.findViewById(R.id.fl_desc2);
        TextView tv_reduce=(TextView)view1.findViewById(R.id.tv_reduce);
        final TextView tv_number=(TextView)view1.findViewById(R.id.tv_number);
        final Window window0 = dialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window take input focus and show the
        // soft keyboard.
        window0.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_add=(TextView)view1.findViewById(R.id.tv_add);
        TextView tv_ok=(TextView)view1.findViewById(R.id.tv_ok);
        llSize1=(LinearLayout)view1.findViewById(R.id.ll_size1);
        final LinearLayout llSize2=(LinearLayout)view1.findViewById(R.id.ll_size2);
        final Window window= dialog.getWindow();
        // 设置内容页面
        window.setContentView(view1);
        // 背景透明，去四角有阴影
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 对齐方式
        window.setGravity(Gravity.BOTTOM);
        // 有动画
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
            window.setWindowAnimations(R.style.dialog_style);
        }
        // 对话框大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        displayImage(Uri.parse("http://img.shop.example/images"+storeGoodsDetailBean.getResult().getProductMainImg()),iv_product_icon);
        //  规格
        if (storeGoodsDetailBean.getResult().getAmountSpecList()!=null&&storeGoodsDetailBean.getResult().getAmountSpecList().size()!=0){
            mSizeTagAdapter0 = new TagAdapter<>(this);
            flowLayout0.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            flowLayout0.setAdapter(mSizeTagAdapter0);
            mSizeTagAdapter0.onlyAddAll(listDesc0);
            String.valueOf(storeGoodsDetailBean.getResult().getAmountSpecList().get(0).getAmountSpecCount());
        }
        mSizeTagAdapter1 = new TagAdapter<>(this);
        flowLayout1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flowLayout1.setAdapter(mSizeTagAdapter1);
        mSizeTagAdapter1.onlyAddAll(listDesc1);

        tv_buy_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //   可能有二级规格
        if (spceList!=null&&spceList.size()!=0){
            listDesc2.clear();
            listDesc2.addAll(spceList.get(checkIndex));
            if(listDesc2.size()==0){
                llSize2.setVisibility(View.GONE);
            }else{
                llSize2.setVisibility(View.VISIBLE);
            }
            mSizeTagAdapter2 = new TagAdapter<>(this);
            flowLayout2.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            flowLayout2.setAdapter(mSizeTagAdapter2);
            mSizeTagAdapter2.onlyAddAll(listDesc2);
        }else{
            llSize2.setVisibility(View.GONE);
        }
        // The unit price uses the same member-type choice as the page price, so the picker and the
        // page agree before the amount-spec count is applied.
        if (storeGoodsDetailBean.getResult().getMemberType()==1){
            price=storeGoodsDetailBean.getResult().getMarketPrice();
        }
        else if (storeGoodsDetailBean.getResult().getMemberType()==2){
            price=storeGoodsDetailBean.getResult().getRetailPrice();
        }else {
            price=storeGoodsDetailBean.getResult().getAgentPrice();
        }
                // The unit price is scaled by the selected amount-spec count, and the display by
                // the kept quantity. For example, 9.90 with a count of 3 and a quantity of 1 gives
                // 29.7. This first display is the raw double, not run through getDouble.
                price= price*amontCount;
        tv_buy_price.setText("￥"+(price*goodsCount));
        // The tip label takes a trailing colon only when a primary value is chosen, which is not
        // the case when initDescData cleared desc1.
        if (TextUtils.isEmpty(desc1)){
            tv_desc_tip.setText("已选规格");
        }else {
            tv_desc_tip.setText("已选规格：");
        }
        // Empty parts still leave their separating spaces, so an empty desc0 starts the text with
        // two spaces.
        tv_chosed_desc.setText(desc0+"  "+desc1+"  "+desc2);
        tv_number.setText(""+goodsCount);
        // Checks only the tapped amount spec and recomputes price from the member-type base times
        // that spec's count, keeping goodsCount; a retail price of 20, a count of 2 and a quantity
        // of 3 show 120.0, unformatted.
        flowLayout0.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("-------flowLayout0.setOnTagSelect--------");
                for(int i=0;i<listDesc0.size();i++){
                    if(i==selectedList.get(0)){
                        listDesc0.get(i).setCheckTag(1);
                    }else{
                        listDesc0.get(i).setCheckTag(0);
                    }
                }
                mSizeTagAdapter0.notifyDataSetChanged();
                desc0=storeGoodsDetailBean.getResult().getAmountSpecList().get(selectedList.get(0)).getAmountSpecName();
                amontCount=storeGoodsDetailBean.getResult().getAmountSpecList().get(selectedList.get(0)).getAmountSpecCount();
                if (storeGoodsDetailBean.getResult().getMemberType()==1){
                    price=storeGoodsDetailBean.getResult().getMarketPrice();
                }
                else if (storeGoodsDetailBean.getResult().getMemberType()==2){
                    price=storeGoodsDetailBean.getResult().getRetailPrice();
                }else {
                    price=storeGoodsDetailBean.getResult().getAgentPrice();
                }
                // price 是单件价格，数量在显示时再乘
                price= price*storeGoodsDetailBean.getResult().getAmountSpecList().get(selectedList.get(0)).getAmountSpecCount();
                tv_buy_price.setText("￥"+(price*goodsCount));
                tv_chosed_desc.setText(desc0+"  "+desc1+"  "+desc2);
            }
        });
        flowLayout1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("-------flowLayout1.setOnTagSelect--------");
                // checkIndex is stored before the stock check, so the next picker opens on this
                // primary's secondary list even when the tap is ignored.
                checkIndex=selectedList.get(0);
                // Tags with tag 1 are out of stock; tapping one changes no check, name, stock or
                // price.
                if (listDesc1.get(selectedList.get(0)).getTag()==0){
                    for(int i=0;i<listDesc1.size();i++){
                        if(i==selectedList.get(0)){
                            listDesc1.get(i).setCheckTag(1);
                        }else{
                            listDesc1.get(i).setCheckTag(0);
                        }
                    }

                    defaultDesc=desc2;
                    if (tv_desc_tip.getText().toString().equals("请选择规格")){
                        tv_desc_tip.setText("已选规格：");
                    }
                    desc1=listDesc1.get(selectedList.get(0)).getDesc();
                    mSizeTagAdapter1.notifyDataSetChanged();
                    // Only when the primary has secondaries is the row shown and listDesc2
                    // refilled; a single secondary is chosen at once and its exact spec entry
                    // gives stokes, while more than one clears desc2 until the user picks.
                    if (spceList.get(selectedList.get(0)).size()!=0){
                        llSize2.setVisibility(View.VISIBLE);
                        listDesc2.clear();
                        listDesc2.addAll(spceList.get(selectedList.get(0)));
                        if (listDesc2.size()==1){ //只有一个就选中
                            listDesc2.get(0).setCheckTag(1);
                            desc2 = listDesc2.get(0).getDesc();
                        }else{
                            desc2="";
                        }
                        mSizeTagAdapter2.onlyAddAll(listDesc2);
                        if(!TextUtils.isEmpty(desc2)){
                           for (int i = 0; i <storeGoodsDetailBean.getResult().getSpecList().size() ; i++) {
                                if (!TextUtils.isEmpty(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2())&&storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue().equals(desc1)&&storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2().equals(desc2)){
                                    stokes=storeGoodsDetailBean.getResult().getSpecList().get(i).getDisplayStock();
                                    tv_buy_price.setText("￥"+getDouble(price*goodsCount));
                                    break;
                                }

                            }
                        }

                    }else{
                        // A primary without secondaries hides the row, and stokes comes from the
                        // spec entries with this primary value; the loop does not stop, so the
                        // last such entry wins.
                        desc2 = "";
                        listDesc2.clear();
                        llSize2.setVisibility(View.GONE);
                        for (int i = 0; i <storeGoodsDetailBean.getResult().getSpecList().size() ; i++) {
                            if (desc1.equals(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue())){
                                stokes=storeGoodsDetailBean.getResult().getSpecList().get(i).getDisplayStock();
                                tv_buy_price.setText("￥"+getDouble(price*goodsCount));
                            }
                        }
                    }
                    // The page's spec line shows two parts when there is no secondary and three
                    // otherwise, and the picker text follows it.
                    if (desc2==""){
                        tvDesc.setText(desc0+"  "+desc1);
                        tv_chosed_desc.setText(desc0+"  "+desc1);
                    }else{
                        tvDesc.setText(desc0+"  "+desc1+"  "+desc2);
                        tv_chosed_desc.setText(desc0+"  "+desc1+"  "+desc2);
                    }
                }

            }
        });
        flowLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("-------flowLayout2.setOnTagSelect--------");
                // Only in-stock secondaries can be chosen; choosing one changes stokes but not
                // price, because price depends only on member type and amount-spec count.
                if (listDesc2.get(selectedList.get(0)).getTag()==0) {
                    for (int i = 0; i < listDesc2.size(); i++) {
                        if (i == selectedList.get(0)) {
                            listDesc2.get(i).setCheckTag(1);
                        } else {
                            listDesc2.get(i).setCheckTag(0);
                        }
                    }
                    mSizeTagAdapter2.notifyDataSetChanged();

                    if (tv_desc_tip.getText().toString().equals("请选择规格")) {
                        tv_desc_tip.setText("已选规格：");
                    }
                    if (selectedList != null && selectedList.size() > 0) {
                        desc2 = listDesc2.get(selectedList.get(0)).getDesc();
                    } else {
                        desc2 = "";
                    }
                    // Finds the spec entry whose primary and secondary values both match the
                    // current choice, stopping at the first match, and takes its display stock for
                    // the plus button's limit.
                    for (int i = 0; i <storeGoodsDetailBean.getResult().getSpecList().size() ; i++) {
                        if (!TextUtils.isEmpty(storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2())&&storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue().equals(desc1)&&storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2().equals(desc2)){
                            stokes=storeGoodsDetailBean.getResult().getSpecList().get(i).getDisplayStock();
                            tv_buy_price.setText("￥"+getDouble(price*goodsCount));
                            break;
                        }
                    }

                    tv_chosed_desc.setText(desc0 + "  " + desc1 + "  " + desc2);
                    tvDesc.setText(desc0 + "  " + desc1 + "  " + desc2);
                }
            }
        });
        //加
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity cannot rise past stokes, the display stock of the last matched spec. A
                // quantity already at or above that stock shows the shortage toast instead.
                if (goodsCount>=stokes){
                    Toast.makeText(ProductDetailActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                }else{
                    goodsCount++;
                    tv_number.setText(""+goodsCount);
                    // The total is formatted after a change in quantity, so 29.7 at quantity 2
                    // shows 59.40.
                    tv_buy_price.setText("￥"+getDouble(price*goodsCount));
                }

            }
        });
        //减
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity stops at 1; a tap at 1 changes nothing and shows no message.
                if(goodsCount>1){
                    goodsCount--;
                    tv_number.setText(""+goodsCount);
                    tv_buy_price.setText("￥"+getDouble(price*goodsCount));
                }
            }
        });
        // Checks login again because the picker can also be opened from ll_desc without a login
        // check.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpUtil.getInstance(ProductDetailActivity.this).getBoolean("isLogin", false)) {
                    SpUtil.getInstance(ProductDetailActivity.this).put("loginType",2);
                    Intent intent5 = new Intent(ProductDetailActivity.this,LoginActivity.class);
                    startActivityForResult(intent5,1);
                }else{
                    // A primary value is always required, and a secondary one only when the
                    // current primary has secondaries; an empty quantity text is also rejected.
                    if (TextUtils.isEmpty(desc1)){
                        Toast.makeText(ProductDetailActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                    }else if(listDesc2.size()!=0&&TextUtils.isEmpty(desc2)){
                        ToastUtil.showToast("请选择规格");
                    }else if(TextUtils.isEmpty(tv_number.getText().toString())){
                        Toast.makeText(ProductDetailActivity.this, "请输入商品数量", Toast.LENGTH_SHORT).show();
                    }else{
                        // Maps the chosen names to a spec id with no break, so the last matching
                        // entry wins; without a secondary only the primary value is compared, and
                        // with no match specId keeps its earlier value.
                        for (int i=0;i<storeGoodsDetailBean.getResult().getSpecList().size();i++){
                            if (!desc2.equals("")){
                                if (storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue().equals(desc1)&&storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue2().equals(desc2)){
                                    specId=storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecId();
                                }
                            }else {
                                if (storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecValue().equals(desc1)){
                                    specId=storeGoodsDetailBean.getResult().getSpecList().get(i).getSpecId();
                                }
                            }
                        }
                        // Maps desc0 to the amount spec id by name; the null check in the loop
                        // condition skips this for products without amount specs.
                        for (int i=0;storeGoodsDetailBean.getResult().getAmountSpecList()!=null&&i<storeGoodsDetailBean.getResult().getAmountSpecList().size();i++){
                            if (storeGoodsDetailBean.getResult().getAmountSpecList().get(i).getAmountSpecName().equals(desc0)){
                                amountSpecId=storeGoodsDetailBean.getResult().getAmountSpecList().get(i).getAmountSpecId();
                            }
                        }
                        if (TextUtils.isEmpty(desc1)){
                            Toast.makeText(ProductDetailActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                        }else if(listDesc2.size()!=0&&TextUtils.isEmpty(desc2)){
                            ToastUtil.showToast("请选择规格");
                        }else{
                            // Builds a one-item cart request from the intent's ProductId, the two
                            // ids, the quantity and the product name, and reuses the page's
                            // loading dialog with new text until the cart reply dismisses it.
                            if (SpUtil.getInstance(ProductDetailActivity.this).getBoolean("isLogin", false)){
                                loadingDialog.setDialogText("正在添加购物车...");
                                loadingDialog.show();
                                orderList.clear();
                                GoodsCarOrderBean goodsCarOrderBean=new GoodsCarOrderBean();
                                goodsCarOrderBean.setProductId(getIntent().getIntExtra("ProductId",0));
                                goodsCarOrderBean.setSpecId(specId);
                                goodsCarOrderBean.setAmountSpecId(amountSpecId);
                                goodsCarOrderBean.setProductCount(goodsCount);
                                goodsCarOrderBean.setProductName(storeGoodsDetailBean.getResult().getProductName());
                                orderList.add(goodsCarOrderBean);
                                sendRequestAddGoods(orderList,goodsCarOrderBean);
                            }
                            // The picker closes once validation passes, before the cart reply
                            // arrives.
                            dialog.dismiss();
                        }

                    }
                }

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * stokes is the display stock of the currently matched spec, first that of the spec checked
     * by default.
     */
    private int stokes=0;
    /**
     * Count shown in the cart badge: the count request overwrites it, and a successful add raises
     * it by the quantity added.
     */
    private int cartNum=0;
    /**
     * Index of the last primary value tapped in the picker, used to choose which secondary list
     * the next picker shows.
     */
    private int checkIndex=0;
    /**
     * Posts an empty JSON body and puts the result into the badge, hiding it at zero; an
     * unsuccessful reply sets the count to 0, and a network failure leaves the badge unchanged.
     */
    public void sendRequestGoodsCount() {
        JSONObject map = new JSONObject();
        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/MallCartProductCount",map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----Count-----",response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.has("isSuccess")&&jsonObject.getBoolean("isSuccess")) {
                                cartNum = jsonObject.getInt("result");

                            }else{
                                cartNum=0;
                            }
                            if (cartNum==0){
                                tv_num1.setVisibility(View.GONE);
                            }else{
                                tv_num1.setVisibility(View.VISIBLE);
                            }
                            tv_num1.setText(String.valueOf(cartNum));

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                    }
                });
    }

    /**
     * Shows the info tip as a plain centred dialog separate from the picker dialog field; the
     * no-title feature is requested before setContentView, which Android needs.
     */
    private void showResultTip(View v) {
        Dialog dialog=new Dialog(this);
        View view= LayoutInflater.from(this).inflate(R.layout.share_tip,null);
        TextView tv_reason=(TextView)view.findViewById(R.id.tv_reason);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        TextView mTvOk=(TextView)view.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        // The width is set after show() so the shown window takes it: four fifths of the display
        // width, for example 864 px on a 1080 px display.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // 宽度为屏幕的4/5
        p.width = d.getWidth() * 4 / 5;
        dialog.getWindow().setAttributes(p);
    }
    /**
     * Loads an image into a Drawee view, decoding it at most at 200dp square to limit memory;
     * passing the old controller lets Fresco reuse it when the view is loaded again.
     */
    public void displayImage(Uri uri, SimpleDraweeView draweeView)
    {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions( DataUtil.dp2px(this,200), DataUtil.dp2px(this,200)))
                .build();
        //包装ImageRequest to a controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();

        //设置 controller
        draweeView.setController(controller);
    }
}
