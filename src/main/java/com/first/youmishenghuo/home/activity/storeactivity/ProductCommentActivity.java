/*
 * Lists a product's comments page by page, with a switch between all comments and only those with
 * images, and opens a full-screen pager over a comment's images when one is tapped.
 * sendRequestCommentList builds each request from the shared index and type fields. Its tag
 * argument decides how the response is applied: tags 0 and 1 replace the list and the adapter, and
 * tag 2 appends to them. The first load, a filter change, pull-to-refresh and load-more all go
 * through that one method. Image taps arrive through onContentClick, are delayed through a
 * Handler, and then showImage builds the dialog from the tapped comment's image URLs.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.bm.library.PhotoView;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.ProductCommentListAdapter;
import com.first.youmishenghuo.home.bean.ProductCommentBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCommentActivity extends BaseActivity implements ProductCommentListAdapter.OnContentClicker {


    ListView listView;
    private ProductCommentBean productCommentBean;
    private ProductCommentListAdapter productCommentAdapter;
    private SmartRefreshLayout refreshComment;
    private TextView tvCount;
    /**
     * Comments currently shown. Tag 0 or 1 loads replace this field with the response's list and
     * build a new adapter around it; tag 2 appends to it and notifies the existing adapter.
     */
    private ArrayList<ProductCommentBean.ResultBean.ResultListBean> list = new ArrayList<>();
    /**
     * Refresh and a filter change reset it to 1; load-more increments it.
     */
    private int index = 1;//页码，分页用
    private int type = 1; //1.全部评论 2.晒图评论
    private RadioGroup rgChose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.lv_comment);
        refreshComment = (SmartRefreshLayout) findViewById(R.id.refresh_comment);
        tvCount = (TextView) findViewById(R.id.tv_count);
        rgChose = (RadioGroup) findViewById(R.id.rg_chose);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshComment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 and replaces the list (tag 1) rather than appending
                // to it.
                index = 1;
                sendRequestCommentList(1);
            }
        });
        refreshComment.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number advances before the request; it is rolled back if the
                // request fails, but not if it returns nothing.
                index++;
                sendRequestCommentList(2);
            }
        });
        rgChose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either filter option resets paging to page 1 and reloads with tag 0, so the list
                // is replaced. A checkedId that matches neither case leaves type and index
                // unchanged but still reloads.
                switch (checkedId) {
                    case R.id.tv_all:
                        type = 1;
                        index=1;
                        break;
                    case R.id.tv_image:
                        index=1;
                        type = 2;
                        break;
                }
                // The loading dialog shown here is dismissed by whichever request callback runs.
                mLDialog.show();
                sendRequestCommentList(0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        sendRequestCommentList(0);
    }

    /**
     * @param tag 0.第一次载入 1.下拉刷新 2.上拉加载更多
     */
    public void sendRequestCommentList(final int tag) {
        JSONObject map = new JSONObject();
        try {
            // ProductId comes from the "productId" int extra and defaults to 0 when it is absent.
            // HasImg is added only when type is 2, so type 1 sends no filter field.
            map.put("ProductId", getIntent().getIntExtra("productId", 0));
            if (type == 2) {
                map.put("HasImg", 1);
            }
            // PageIndex is the shared index; after two load-mores from a fresh load it is 3.
            // PageSize is always 10.
            map.put("PageIndex", index);
            map.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Mall/GetProductCommentList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String value) {
                Log.w("----", value);
                productCommentBean = GsonImpl.get().toObject(value, ProductCommentBean.class);
                if (productCommentBean.isIsSuccess()) {
                    // Shows the server's total count, not the number loaded, for example "(37)"
                    // while only the first 10 are listed.
                    tvCount.setText("(" + productCommentBean.getResult().getTotalCount() + ")");
                    switch (tag) {
                        case 0:
                            // Empties the previous list object before pointing list at the
                            // response's list, then builds a fresh adapter. The click listener is
                            // set on each new adapter so image taps keep reaching onContentClick.
                            list.clear();
                            list = productCommentBean.getResult().getResultList();
                            productCommentAdapter = new ProductCommentListAdapter(list, ProductCommentActivity.this);
                            productCommentAdapter.setOnContentClicker(ProductCommentActivity.this);
                            listView.setAdapter(productCommentAdapter);
                            break;
                        case 1:
                            list.clear();
                            list = productCommentBean.getResult().getResultList();
                            productCommentAdapter = new ProductCommentListAdapter(list, ProductCommentActivity.this);
                            productCommentAdapter.setOnContentClicker(ProductCommentActivity.this);
                            listView.setAdapter(productCommentAdapter);
                            // Same replacement as tag 0, plus ending the pull-to-refresh
                            // animation.
                            refreshComment.finishRefresh();
                            break;
                        case 2:
                            // An empty page shows a toast and appends nothing, but the load-more
                            // indicator is still finished below.
                            if (productCommentBean.getResult().getResultList().size() == 0) {
                                Toast.makeText(ProductCommentActivity.this, "暂无更多评论信息...", Toast.LENGTH_SHORT).show();
                            }
                            list.addAll(productCommentBean.getResult().getResultList());
                            // Creates the adapter here if no tag 0 or 1 load has succeeded yet.
                            if (productCommentAdapter == null) {
                                productCommentAdapter = new ProductCommentListAdapter(list, ProductCommentActivity.this);
                                productCommentAdapter.setOnContentClicker(ProductCommentActivity.this);
                                listView.setAdapter(productCommentAdapter);
                            } else {
                                productCommentAdapter.notifyDataSetChanged();
                            }
                            refreshComment.finishLoadmore();
                            break;
                    }
                } else {
                    Toast.makeText(ProductCommentActivity.this, productCommentBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed whatever the tag, including when isIsSuccess is false.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String message) {
                // Each tag undoes only its own UI state. Load-more also decrements index, so a
                // retry asks for the same page again; for example, it goes back from 3 to 2.
                if (tag == 1) {
                    refreshComment.finishRefresh();
                } else if (tag == 2) {
                    index--;
                    refreshComment.finishLoadmore();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(ProductCommentActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "全部评价";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }


    /**
     * Opens a full-screen dialog that pages through the images of comment pos, starting at image
     * pos2. One PhotoView is created per URL before the pager exists, and the adapter hands out
     * those same views, so each page has exactly one view. instantiateItem loads each image from
     * the stored URL appended to a fixed host prefix.
     */
    private void showImage(int pos, final int pos2) {
        final Dialog dialog = new Dialog(ProductCommentActivity.this, R.style.FullScreenDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_viewpager_image, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        final ArrayList<PhotoView> listPhoto = new ArrayList<>();
        final ArrayList<String> listUrl = new ArrayList<>();
        listUrl.addAll(list.get(pos).getCommentImg());
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        for (int j = 0; j < listUrl.size(); j++) {
            PhotoView photoView = new PhotoView(this);
            photoView.enable();
            listPhoto.add(photoView);
        }
        class MyVpAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                return listPhoto.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the PhotoView itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                PhotoView iv = listPhoto.get(position);
                // The view is only detached. It stays in listPhoto and is re-added, with its image
                // loaded again, if that page is instantiated again.
                container.removeView(iv);

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                PhotoView iv = listPhoto.get(position);
                ImageLoader.getInstance().displayImage("http://img.shop.example/mall" + listUrl.get(position), iv, getDisplayOptions());
                container.addView(iv, 0);
                return iv;
            }

        }
        viewPager.setAdapter(new MyVpAdapter());
        // Called after setAdapter so the pager has pages to move to; pos2 selects the tapped
        // image.
        viewPager.setCurrentItem(pos2);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window settings make the dialog full width, centred and without decor padding.
        // Tapping outside it or on the close icon dismisses it.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds a new options object on each call. Images are cached in memory and on disk, and they
     * are decoded as RGB_565, which uses two bytes per pixel.
     */
    public DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        return options;
    }

    /**
     * Created during construction, so it runs on the main thread. It calls showImage with the
     * comment index from arg1 and the image index from arg2; messages with a what other than 0 are
     * ignored.
     */
    private Handler showPopWindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showImage(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    @Override
    public void onContentClick(int pos, int pos2) {
        Message message = new Message();
        message.what = 0;
        message.arg1 = pos;
        message.arg2 = pos2;
        showPopWindowHandler.sendMessageDelayed(message, 500);
    }
}
