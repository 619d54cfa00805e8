/*
 * Runs the store screen: it loads a banner carousel and a paged product list with HTTP POST
 * requests through DaVinci, parses the replies with GsonImpl, and shows a cart-count badge. Banner
 * URLs go from sendRequestBanner through setScrollViewpager into mHandler, which builds one pager
 * page per message and then starts MyThread to auto-advance the pager. Products flow through
 * sendRequestGoodsList into dataList and the list adapter. The scroll listener triggers the next
 * page when the view nears the bottom, and pull-to-refresh restarts from page 1. The fields index,
 * isBottom and tags are shared paging state that these callbacks read and change.
 */
package com.first.youmishenghuo.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseFragment;
import com.first.youmishenghuo.home.activity.storeactivity.GoodsCarActivity;
import com.first.youmishenghuo.home.activity.storeactivity.ProductDetailActivity;
import com.first.youmishenghuo.home.activity.storeactivity.ScrollViewListener;
import com.first.youmishenghuo.home.adapter.MyAdapter;
import com.first.youmishenghuo.home.adapter.StoreGoodsAdapter;
import com.first.youmishenghuo.home.bean.BannerBean;
import com.first.youmishenghuo.home.bean.StroeGoodsBean;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.ListDataSave;
import com.first.youmishenghuo.utils.MhomeUtil;
import com.first.youmishenghuo.widget.BadgeView;
import com.first.youmishenghuo.widget.MyListView;
import com.first.youmishenghuo.widget.SmartScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Smallest downward scroll step in pixels that can trigger load-more. A move from y 1000 to
     * 1004 does not trigger it; a move from 1000 to 1010 can.
     */
    private static final int SCROLLLIMIT = 5;
    private View view;
    private MyListView myListView, myListViewNew;

    /**
     * Banner page views. setScrollViewpager and mHandler case 2 rebuild this list before it is
     * handed to the pager adapter.
     */
    private List<ImageView> data;
    private LinearLayout ll_tag;
    /**
     * Indicator dots, one per entry of imageUrl rather than imageUrl2, so the dot count matches
     * the number of distinct banner images.
     */
    private ImageView[] tag;

    private LinearLayout llShopCar, llTopTitle, llTitle1, llTitle2;
    private SmartRefreshLayout refreshStore;
    private ListDataSave listDataSave;

    private TextView tvNew, tvAll, tvAll2, tvIsAll;
    private ViewPager vp;
    private ImageView ivTop, ivLoad, ivShopCar;
    private SmartScrollView smartScrollView;

    /**
     * Products shown in the list. Init and refresh replace it with the server's page, load-more
     * appends to it, and the item click handler reads it by list position.
     */
    private ArrayList<StroeGoodsBean.ResultBean.CommonProductsBean.ResultListBeanX> dataList = new ArrayList<>();
    private StoreGoodsAdapter storeGoodsAdapter;
    /**
     * isBottom blocks further load-more requests while one is in flight or after a short last
     * page. isFirst makes the first onResume skip starting MyThread, because mHandler starts it
     * once the banner pages are built.
     */
    private boolean isBottom = false, isFirst = true;
    private int lastScrollY = 0;
    /**
     * Mode of the latest sendRequestGoodsList call. The layout listener scrolls to the top only
     * while this is 0, then sets it to 1 so that happens once.
     */
    private int tags = 0;
    /**
     * 1-based page number sent as PageIndex. Load-more raises it before a request, a failed
     * load-more lowers it again, and refresh resets it to 1.
     */
    private int index = 1;
    /**
     * Spinning animation for the loading icon shown under the product list.
     */
    RotateAnimation rotate;

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews(View view) {
        // Binds every view the other methods use; initViews dereferences these, so they must be
        // found before it runs.
        myListView = view.findViewById(R.id.lv_store);
        myListViewNew = view.findViewById(R.id.lv_store_new);
        llShopCar = view.findViewById(R.id.ll_shop_car);
        tvNew = view.findViewById(R.id.tv_new);
        tvAll = view.findViewById(R.id.tv_all);
        tvAll2 = view.findViewById(R.id.tv_all_top);
        tvIsAll = view.findViewById(R.id.tv_is_all);
        vp = view.findViewById(R.id.vp);
        ll_tag = view.findViewById(R.id.ll_tag);
        ivTop = view.findViewById(R.id.iv_top);
        llTopTitle = view.findViewById(R.id.ll_top_title);
        llTitle1 = view.findViewById(R.id.ll_title1);
        llTitle2 = view.findViewById(R.id.ll_title2);
        ivLoad = view.findViewById(R.id.iv_loading);
        smartScrollView = view.findViewById(R.id.scrollview_store);
        ivShopCar = view.findViewById(R.id.iv_shop_car);
        tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvAll2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        refreshStore = view.findViewById(R.id.refresh_store);
    }

    /**
     * Auto-scroll thread and its loop flag. Clearing isStart makes MyThread.run exit after its
     * current sleep.
     */
    private MyThread myThread;
    private boolean isStart = false;

    //未加载出来时的图片
    public DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_default) // resource or drawable
                .showImageOnFail(R.mipmap.ic_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();// 构建完成

        return options;
    }


    /**
     * Creates the fragment and stores both strings in its arguments under ARG_PARAM1 and
     * ARG_PARAM2.
     */
    public static StoreFragment newInstance(String param1, String param2) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam1;
    private String mParam2;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        // Sets the banner height to two thirds of the screen width. On a 1080 px wide screen the
        // pager becomes 720 px high.
        ViewGroup.LayoutParams para = vp.getLayoutParams();
        int h = MhomeUtil.getScreenWidth(getActivity()) * 2 / 3;//图片的高
        para.height = h;
        vp.setLayoutParams(para);

        // Rotates the loading icon about its own centre, one full turn every 2000 ms, repeating
        // without end (-1 is infinite).
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);
        rotate.setRepeatCount(-1);// 设置重复次数
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);

        // Both the banner and the first product page are requested only when the network is up.
        // Otherwise a toast is shown and nothing loads until a refresh.
        if (MhomeUtil.isNetworkConnected(getActivity())) {
            sendRequestBanner();
            sendRequestGoodsList(0);
        } else {
            Toast.makeText(getActivity(), R.string.toast_error_network, Toast.LENGTH_SHORT).show();
        }

        // Load-more from the refresh layout is switched off. Paging is driven by the scroll
        // listener below.
        refreshStore.setEnableLoadmore(false);
        refreshStore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 3000 ms delay on a Timer thread, this resets the paging state and
                // requests page 1 in refresh mode 1, then ends the refresh animation.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        index = 1;
                        isBottom = false;
                        lastScrollY = 0;
                        sendRequestGoodsList(1);
                        refreshStore.finishRefresh();
                    }
                }, 3000);

            }
        });
        refreshStore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        index++;
                        refreshStore.finishLoadmore();
                    }
                }, 3000);
            }
        });

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back-to-top button scrolls the content to its start.
                smartScrollView.smoothScrollTo(0, 0);
            }
        });

        smartScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(SmartScrollView scrollView, int x, int y, int oldx, int oldy) {
                boolean atBottom = false;
                int i = DataUtil.dp2px(getActivity(), 220) + llTitle1.getMeasuredHeight() + myListViewNew.getMeasuredHeight();
                // The top button appears once the scroll passes the first section title. The
                // sticky title bar shows the first label until the scroll passes the second title,
                // then the second label. For example, with the titles at y 800 and 2000, y 1200
                // shows the first label and y 2100 shows the second.
                if (y > llTitle1.getY()) {
                    ivTop.setVisibility(View.VISIBLE);
                    if (y < llTitle2.getY()) {
                        llTopTitle.setVisibility(View.VISIBLE);
                        tvAll2.setText("礼包商品");
                        tvAll2.invalidate();
                    } else if (y >= llTitle2.getY()) {
                        tvAll2.setText("普通商品");
                        tvAll2.invalidate();
                    }
                } else {
                    ivTop.setVisibility(View.GONE);
                    llTopTitle.setVisibility(View.GONE);
                }

                View contentView = scrollView.getChildAt(0);
                // Treats the view as at the bottom when the scrolled offset plus the screen height
                // covers the content. With content 3000 px high, a screen of 1920 px and a scrollY
                // of 1100, 3020 ≥ 3000 counts as the bottom.
                if (contentView.getMeasuredHeight() <= (scrollView.getScrollY() + MhomeUtil.getScreenHeight(getActivity()))) {
                    atBottom = true;
                }

                // Load-more fires only on a downward move of more than SCROLLLIMIT pixels, at the
                // bottom, while isBottom is false. sendRequestGoodsList then sets isBottom so that
                // further scroll events do not send duplicate requests.
                if (oldy < y && y - oldy > SCROLLLIMIT && atBottom && !isBottom) {
                    //上拉 加载更多
                    index++;
                    lastScrollY = scrollView.getScrollY();
                    sendRequestGoodsList(2);
                }
            }
        });

        try {
            // Opens the product detail for the tapped row, passing its id, the whole bean as a
            // Serializable and type 1. The position indexes dataList directly.
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("ProductId", dataList.get(position).getProductId());
                    intent.putExtra("goodsBean", (Serializable) dataList.get(position));
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
            // After the initial load (tags 0), the first layout of the list scrolls the page back
            // to the top, and tags is then set to 1 so later layouts leave the scroll alone.
            myListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    if (tags == 0) {
                        smartScrollView.fullScroll(View.FOCUS_UP);
                        tags = 1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Copying a swiped page into autoScrollPage makes MyThread continue from the page
                // the user chose.
                autoScrollPage = position;
                try {
                    // Maps the pager position onto the dots by taking it modulo the real image
                    // count. With two images the pager has four pages, so page 3 lights dot 1.
                    // Dots exist only when there is more than one image.
                    if (imageUrl.length > 1) {
                        position %= imageUrl.length;
                        for (int i = 0; i < tag.length; i++) {
                            if (i == position) {
                                tag[i].setImageResource(R.mipmap.point_white);
                            } else {
                                tag[i].setImageResource(R.mipmap.point_grays);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The fragment's own onClick handles the cart row.
        llShopCar.setOnClickListener(this);

        // The badge is attached to the cart icon and shows the cart item count set in onResume.
        badge = new BadgeView(getActivity(), ivShopCar);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(getActivity().getResources().getDrawable(R.drawable.ring_green));
        badge.setTextSize(8);
    }


    public StoreFragment() {
        // Required empty public constructor
    }

    private String[] imageUrl;
    private String[] imageUrl2;

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user gets the count from the server. Otherwise the count stored locally
        // under goodsCount is shown, defaulting to 0.
        if (mSpUtil.getBoolean("isLogin", false)) {
            sendRequestGoodsCount();
        } else {
            badge.setText("" + mSpUtil.getInt("goodsCount", 0));
            badge.show();
        }

        // On later resumes, this restarts the auto-scroll thread if none is running. On the first
        // resume it only clears isFirst, leaving the start to mHandler after the banner pages are
        // built.
        isStart = true;
        if (!isFirst) {
            if (myThread == null || !myThread.isAlive()) {
                myThread = new MyThread();
                myThread.start();
                Log.w("--------", "--onResume---");
            }
        } else {
            isFirst = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing isStart lets the running loop finish; the thread is not interrupted.
        if (myThread != null && myThread.isAlive()) {
            isStart = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    BannerBean bannerBean;

    /**
     * Requests the carousel with Type 2 and turns the reply into imageUrl (one URL per image) and
     * imageUrl2 (the pager's page list).
     */
    public void sendRequestBanner() {
        String url = "https://api.shop.example/V1/Mall/MallCarouselImgList";
        JSONObject map = new JSONObject();
        try {
            map.put("Type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----Banner-----", response);
                        try {

                            bannerBean = GsonImpl.get().toObject(response, BannerBean.class);
                            if (bannerBean.getResult() != null) {
                                // With exactly two images, imageUrl2 gets four slots, filled A, B,
                                // A, B below, so the pager has more than two pages. Any other
                                // count gives imageUrl2 the same length as imageUrl.
                                imageUrl = new String[bannerBean.getResult().size()];
                                if (imageUrl.length == 2) {
                                    imageUrl2 = new String[4];
                                } else {
                                    imageUrl2 = new String[imageUrl.length];
                                }
                                for (int i = 0; i < bannerBean.getResult().size(); i++) {
                                    // URLs that start with "http" are used as they are; others get
                                    // the fixed media host prefix.
                                    imageUrl[i] = bannerBean.getResult().get(i).getCarouselImgUrl().startsWith("http") ? bannerBean.getResult().get(i).getCarouselImgUrl() : "http://img.shop.example/media" + bannerBean.getResult().get(i).getCarouselImgUrl();
                                    imageUrl2[i] = bannerBean.getResult().get(i).getCarouselImgUrl().startsWith("http") ? bannerBean.getResult().get(i).getCarouselImgUrl() : "http://img.shop.example/media" + bannerBean.getResult().get(i).getCarouselImgUrl();
                                }

                                // Fills slots 2 and 3 with copies of the first and second images
                                // for the two-image case.
                                if (imageUrl.length == 2) {
                                    imageUrl2[2] = bannerBean.getResult().get(0).getCarouselImgUrl().startsWith("http") ? bannerBean.getResult().get(0).getCarouselImgUrl() : "http://img.shop.example/media" + bannerBean.getResult().get(0).getCarouselImgUrl();
                                    imageUrl2[3] = bannerBean.getResult().get(1).getCarouselImgUrl().startsWith("http") ? bannerBean.getResult().get(1).getCarouselImgUrl() : "http://img.shop.example/media" + bannerBean.getResult().get(1).getCarouselImgUrl();
                                }

                                // Starts building the pager pages. Each URL becomes one message to
                                // mHandler.
                                setScrollViewpager();

                            } else {
                                // With no result list, the pager shows a single placeholder page
                                // through mHandler case 2.
                                vp.setVisibility(View.VISIBLE);
                                vp.setOffscreenPageLimit(1);
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //0为初始化，1为下拉刷新，2为加载更多
    public void sendRequestGoodsList(final int tag) {
        // Recorded for the layout listener, which scrolls to the top only in mode 0.
        tags = tag;
        if (tag == 2) {
            // Shows the loading text and the spinning icon while the next page is requested.
            isBottom = true;//开始加载时状态为true  防止多次加载
            tvIsAll.setText("正在加载商品...");
            ivLoad.setVisibility(View.VISIBLE);
            ivLoad.setAnimation(rotate);
        }
        String url = "https://api.shop.example/V1/Mall/MallProductListUnit";
        JSONObject map = new JSONObject();
        try {
            // The page size of 10 is also the threshold below which a reply counts as the last
            // page, so the two values must change together.
            map.put("PageSize", 10);
            map.put("PageIndex", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----商品1-----", response);
                        StroeGoodsBean stroeGoodsBean = GsonImpl.get().toObject(response, StroeGoodsBean.class);
                        // A reply that cannot be parsed or has no result is dropped without
                        // touching the paging state.
                        if (stroeGoodsBean == null || stroeGoodsBean.getResult() == null) {
                            return;
                        }
                        // When isSuccess is false, the server's message is shown and the list is
                        // left unchanged.
                        if (stroeGoodsBean.isIsSuccess()) {
                            switch (tag) {
                                case 0://初始化
                                    //清空上次缓存信息
                                    isBottom = false;
                                    dataList.clear();
                                    // No products at all, or a first page of fewer than 10
                                    // (the last page), shows the end-of-list text.
                                    if (stroeGoodsBean.getResult().getCommonProducts().getTotalCount() == 0 || (stroeGoodsBean.getResult().getCommonProducts().getTotalCount() > 0 && stroeGoodsBean.getResult().getCommonProducts().getResultList().size() < 10)) {
                                        tvIsAll.setText("没有商品了");
                                        rotate.cancel();
                                        ivLoad.setVisibility(View.GONE);
                                    }
                                    // The list and a new adapter are set only when the page has
                                    // items. An empty reply leaves the cleared dataList in place.
                                    if (stroeGoodsBean.getResult().getCommonProducts().getTotalCount() > 0 && stroeGoodsBean.getResult().getCommonProducts().getResultList().size() > 0) {
                                        dataList = stroeGoodsBean.getResult().getCommonProducts().getResultList();
                                        storeGoodsAdapter = new StoreGoodsAdapter(dataList, getActivity());
                                        myListView.setAdapter(storeGoodsAdapter);
                                    }
                                    break;
                                case 1://下拉刷新
                                    isBottom = false;
                                    dataList.clear();
                                    // Notifies the current adapter right after clearing so that
                                    // old rows go away before any new adapter is set.
                                    if (storeGoodsAdapter != null) storeGoodsAdapter.notifyDataSetChanged();
                                    if (stroeGoodsBean.getResult().getCommonProducts().getTotalCount() == 0 || (stroeGoodsBean.getResult().getCommonProducts().getTotalCount() > 0 && stroeGoodsBean.getResult().getCommonProducts().getResultList().size() < 10)) {
                                        tvIsAll.setText("没有商品了");
                                        rotate.cancel();
                                        ivLoad.setVisibility(View.GONE);
                                    }
                                    if (stroeGoodsBean.getResult().getCommonProducts().getTotalCount() > 0 && stroeGoodsBean.getResult().getCommonProducts().getResultList().size() > 0) {
                                        dataList = stroeGoodsBean.getResult().getCommonProducts().getResultList();
                                        storeGoodsAdapter = new StoreGoodsAdapter(dataList, getActivity());
                                        myListView.setAdapter(storeGoodsAdapter);
                                    }
                                    break;
                                case 2://加载
                                    // Appends the page. A short page (fewer than 10) keeps
                                    // isBottom true and, 1.5 s later, shows the end text through
                                    // message 2. A full page clears isBottom and shows the loading
                                    // state again through message 1.
                                    dataList.addAll(stroeGoodsBean.getResult().getCommonProducts().getResultList());
                                    if (stroeGoodsBean.getResult().getCommonProducts().getResultList().size() < 10) {
                                        isBottom = true;
                                        handler.sendEmptyMessageDelayed(2, 1500);
                                    } else {
                                        isBottom = false;//加载完成 改变状态
                                        handler.sendEmptyMessageDelayed(1, 1500);
                                    }

                                    break;
                            }
                        } else {
                            Toast.makeText(getActivity(), stroeGoodsBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        // A failed load-more undoes its page increment, so index 3 goes back to 2
                        // and the next attempt asks for the same page. Clearing isBottom allows
                        // that retry.
                        if (tag == 2) index--;
                        isBottom = false;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private BadgeView badge;

    /**
     * Sends an empty JSON body. On success the result integer becomes the badge text; a missing or
     * false isSuccess shows 0.
     */
    public void sendRequestGoodsCount() {
        String url = "https://api.shop.example/V1/Mall/MallCartProductCount";
        JSONObject map = new JSONObject();
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----Count-----", response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                                badge.setText("" + object.getInt("result"));
                                badge.show();
                            } else {
                                badge.setText("0");
                                badge.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        try {
                            // The toast call is wrapped in a try block, so an exception here is
                            // printed instead of thrown.
                            Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Counts banner pages built by mHandler case 0. When it reaches imageUrl2.length, the pager
     * adapter is set.
     */
    int pagesAdded = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        mStatusBarView.setVisibility(View.GONE);
        initData();
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shop_car:
                startActivity(new Intent(getActivity(), GoodsCarActivity.class));
                break;
        }
    }

    /**
     * Adds one dot per distinct banner image to ll_tag. The first dot starts highlighted to match
     * pager page 0.
     */
    protected void creatTag() {
        tag = new ImageView[imageUrl.length];
        for (int i = 0; i < imageUrl.length; i++) {
            tag[i] = new ImageView(getActivity());
            if (i == 0) {
                tag[i].setImageResource(R.mipmap.point_white);
            } else {
                tag[i].setImageResource(R.mipmap.point_grays);
            }
            tag[i].setPadding(10, 20, 10, 15);
            tag[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //加入tag里面
            ll_tag.addView(tag[i]);
        }
    }

    /**
     * Message 1 means more pages may follow and keeps the spinner; message 2 means the end is
     * reached and stops it. Both refresh the list adapter for rows appended in load-more.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tvIsAll.setText("正在加载商品...");
                    ivLoad.setVisibility(View.VISIBLE);
                    ivLoad.setAnimation(rotate);
                    if (storeGoodsAdapter != null) storeGoodsAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    tvIsAll.setText("没有商品了");
                    ivLoad.setVisibility(View.GONE);
                    rotate.cancel();
                    if (storeGoodsAdapter != null) storeGoodsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    int autoScrollPage = 0;
    /**
     * Runs on the thread that created the fragment. Message 0 builds one banner page from a URL,
     * message 1 moves the pager to a page sent by MyThread, and message 2 shows a single
     * placeholder page.
     */
    private Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pagesAdded++;
                    String url = (String) msg.obj;
                    Log.w("=======", url);
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // An empty URL gets the default image as a background instead of an image
                    // load.
                    if (url.equals("")) {
                        iv.setBackground(getActivity().getResources().getDrawable(R.mipmap.ic_default));
                    } else {
                        ImageLoader.getInstance().displayImage(url, iv, getDisplayOptions());
                    }
                    data.add(iv);

                    // On the last page, the pager adapter is set, dots are added when there is
                    // more than one image, and auto-scroll starts. Two banner images give four
                    // messages, so this runs on the fourth.
                    if (pagesAdded == imageUrl2.length) {
                        vp.setVisibility(View.VISIBLE);
                        vp.setAdapter(new MyAdapter(data, getActivity(), new MyAdapter.OnImageClickListener() {
                            @Override
                            public void onImageClick(int position) {

                            }
                        }));
                        if (imageUrl.length > 1) {
                            creatTag();
                        }

                        isStart = true;
                        myThread = new MyThread();
                        myThread.start();
                    }

                    break;
                case 1:
                    // The page number comes from MyThread's counter, which only grows and is not
                    // wrapped here.
                    int page = (int) msg.obj;
                    vp.setCurrentItem(page);
                    break;
                case 2:
                    //没有图片
                    data = new ArrayList<>();
                    ImageView ivs = new ImageView(getActivity());
                    ivs.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivs.setBackground(getActivity().getResources().getDrawable(R.mipmap.ic_default));
                    data.add(ivs);
                    vp.setAdapter(new MyAdapter(data, getActivity(), new MyAdapter.OnImageClickListener() {
                        @Override
                        public void onImageClick(int position) {

                        }
                    }));
                    break;
            }

        }
    };

    public void setScrollViewpager() {
        // Starts a fresh page list; mHandler fills it one message at a time, in URL order.
        data = new ArrayList<>();
        for (int i = 0; i < imageUrl2.length; i++) {
            Message message = new Message();
            message.what = 0;
            message.obj = imageUrl2[i];
            mHandler.sendMessage(message);
        }
    }

    /**
     * Every 3000 ms this posts page autoScrollPage to the pager and then advances autoScrollPage.
     * It runs while isStart is true, and autoScrollPage is also moved by user swipes in
     * onPageSelected.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // isStart is checked once per cycle, so after it is cleared the loop can still run for
            // up to 3000 ms. An interrupted sleep is printed and the loop goes on.
            while (isStart) {
                Message message = new Message();
                message.what = 1;
                message.obj = autoScrollPage;
                mHandler.sendMessage(message);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                autoScrollPage++;
            }
        }
    }

}
