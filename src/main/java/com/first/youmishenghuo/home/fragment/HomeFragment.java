/*
 * Runs the home screen: one POST fetches the home data, and its success callback fills a banner
 * carousel, a news list, a scrolling notice line and three intro images. Banner URLs are queued
 * one message at a time to mHandler, which builds one ImageView page per URL and, after the last
 * one, sets the pager adapter, adds the dot indicators and starts MyThread. That thread posts the
 * growing autoScrollPage index every three seconds, and the handler moves the pager there.
 * onPageSelected writes the index back, so swipes and auto-scroll share it. onStop, onResume and
 * the isStart flag control the thread's life, and click handlers open web pages or the news
 * activity.
 */
package com.first.youmishenghuo.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.first.youmishenghuo.base.BaseFragment;
import com.first.youmishenghuo.home.activity.homeactivity.BannerWebActivity;
import com.first.youmishenghuo.home.activity.homeactivity.CompanyNewsActivity;
import com.first.youmishenghuo.home.activity.homeactivity.HomeWebActivity;
import com.first.youmishenghuo.home.adapter.HomeFragmentAdapter;
import com.first.youmishenghuo.home.adapter.MyAdapter;
import com.first.youmishenghuo.home.bean.HomeDataBean;
import com.first.youmishenghuo.home.bean.HomeNewsListBean;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.MhomeUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.MyListView;
import com.first.youmishenghuo.widget.marqueeview.MarqueeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View view;
    private MyListView myListView;
    private TextView tvShowMore;
    private ViewPager vp;
    List<String> info = new ArrayList<>();
    private MarqueeView textSwitchView;
    private SimpleDraweeView ivBottom;
    private SimpleDraweeView ivLeft;
    private SimpleDraweeView ivTop;

    private String[] imageUrl;
    private String[] imageUrl2;
    private List<ImageView> data;

    private List<HomeDataBean.ResultBean.CompanyNewsListBean> dataList = new ArrayList<>();
    private LinearLayout ll_tag;
    private ImageView[] tag;
    private LinearLayout llCompany;
    private RelativeLayout rlBrand;
    private RelativeLayout rlCompay;
    private RelativeLayout rlWay;

    /**
     * Builds the Universal Image Loader options that mHandler passes for every banner page: the
     * default mipmap shows while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk, EXIF orientation is honoured, bitmaps are decoded as RGB_565 and scaled
     * to fill the view exactly, and the view is cleared before each load so a reused page never
     * shows its previous image.
     */
    public DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default)
                .showImageForEmptyUri(R.mipmap.ic_default)
                .showImageOnFail(R.mipmap.ic_default)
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
     * Handles the four views registered in initViews. The three intro panels open HomeWebActivity
     * with a fixed title and page link in the "title" and "link" extras, and the show-more text
     * opens CompanyNewsActivity; a view with any other id falls through and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_brand_detail:
                Intent intent = new Intent(getActivity(), HomeWebActivity.class);
                intent.putExtra("title", "品牌介绍");
                intent.putExtra("link", "http://wap.shop.example/index.html#/brand/brandModel?plat=1");
                startActivity(intent);
                break;
            case R.id.rl_company_detail:
                Intent intent3 = new Intent(getActivity(), HomeWebActivity.class);
                intent3.putExtra("title", "公司介绍");
                intent3.putExtra("link", "http://wap.shop.example/index.html#/company/companyModel?plat=1");
                startActivity(intent3);
                break;
            case R.id.rl_brand_way:
                Intent intent2 = new Intent(getActivity(), HomeWebActivity.class);
                intent2.putExtra("title", "品牌历程");
                intent2.putExtra("link", "http://wap.shop.example/index.html#/brand/brandHistory?plat=1");
                startActivity(intent2);
                break;
            case R.id.tv_show_more:
                Intent intent1 = new Intent(getActivity(), CompanyNewsActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Creates one dot per banner in imageUrl, not per page in imageUrl2, so two banners shown as
     * four pages still get two dots. The first dot starts white and the rest gray, matching page
     * 0. It is called only after the pager adapter is set and only when there is more than one
     * banner.
     */
    protected void creatTag() {
        tag = new ImageView[imageUrl.length]; // 创建LinearLayout里的ImageView的数量
        for (int i = 0; i < imageUrl.length; i++) {
            tag[i] = new ImageView(getActivity());
            if (i == 0) {
                tag[i].setImageResource(R.mipmap.point_white);
            } else {
                tag[i].setImageResource(R.mipmap.point_grays);
            }
            // Padding is in pixels: 10 left and right, 20 top, 15 bottom, which spaces the dots
            // apart inside ll_tag.
            tag[i].setPadding(10, 20, 10, 15);
            tag[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_tag.addView(tag[i]);
        }
    }

    /**
     * Starts a fresh page list and queues one what-0 message per entry of imageUrl2. The handler
     * processes them in the order sent, so the pages in data end up in the same order as the URLs.
     * The last one triggers adapter setup, because pagesAdded then reaches imageUrl2.length.
     */
    public void setScrollViewpager() {
        data = new ArrayList<>();
        for (int i = 0; i < imageUrl2.length; i++) {
            Message message = new Message();
            message.what = 0;
            message.obj = imageUrl2[i];
            mHandler.sendMessage(message);
        }

    }

    /**
     * Factory that stores the two strings in the fragment's arguments Bundle under ARG_PARAM1 and
     * ARG_PARAM2, so they survive the fragment being recreated by the system.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every widget field from the inflated layout. Later code dereferences these fields
     * without null checks, so each id looked up here must exist in fragment_home.
     */
    @Override
    protected void findViews(View view) {
        myListView = (MyListView) view.findViewById(R.id.home_fragment_lv);
        tvShowMore = (TextView) view.findViewById(R.id.tv_show_more);
        vp = (ViewPager) view.findViewById(R.id.vp);
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        rlBrand = (RelativeLayout) view.findViewById(R.id.rl_brand_detail);
        rlCompay = (RelativeLayout) view.findViewById(R.id.rl_company_detail);
        rlWay = (RelativeLayout) view.findViewById(R.id.rl_brand_way);
        textSwitchView = (MarqueeView) view.findViewById(R.id.textswitchview);
        ivBottom = (SimpleDraweeView) view.findViewById(R.id.iv_bottom);
        ivLeft = (SimpleDraweeView) view.findViewById(R.id.iv_left);
        ivTop = (SimpleDraweeView) view.findViewById(R.id.iv_top);
        llCompany = (LinearLayout) view.findViewById(R.id.ll_company);
    }

    /**
     * Wires the click listeners and sizes two blocks from the screen width: the pager gets two
     * thirds and the company block half. For example, a width of 1080 px gives a 720 px pager and
     * a 540 px company block. It also installs the page-change listener that keeps the dots in
     * step and the news-list item click.
     */
    @Override
    protected void initViews() {
        rlBrand.setOnClickListener(this);
        rlCompay.setOnClickListener(this);
        rlWay.setOnClickListener(this);
        tvShowMore.setOnClickListener(this);
        ViewGroup.LayoutParams para = vp.getLayoutParams();
        // Multiplying before dividing keeps integer precision: for a width of 1000, 1000 * 2 / 3
        // gives 666.
        int h = MhomeUtil.getScreenWidth(getActivity()) * 2 / 3;
        para.height = h;
        vp.setLayoutParams(para);

        ViewGroup.LayoutParams para2 = llCompany.getLayoutParams();
        int height = MhomeUtil.getScreenWidth(getActivity()) / 2;
        para2.height = height;
        llCompany.setLayoutParams(para2);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page is stored in autoScrollPage so the auto-scroll thread continues
                // from where a manual swipe left off instead of jumping back.
                autoScrollPage = position;
                try {
                    // Dots exist only with more than one banner, so the check skips single-banner
                    // carousels. The modulo maps a page position to its dot, for example position
                    // 3 with two banners lights dot 1. If imageUrl or tag is still null when a
                    // page is selected, the resulting exception is caught and printed.
                    if (imageUrl.length > 1) {
                        position = position % imageUrl.length;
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The clicked position indexes dataList, which the success callback replaces with the
        // server's news list. The item's id is appended to the news-detail link passed to
        // HomeWebActivity.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HomeWebActivity.class);
                intent.putExtra("title", "新闻详情");
                intent.putExtra("link", "http://wap.shop.example/index.html#/news/news_detail?plat=1&id=" + dataList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Stops the notice marquee and clears isStart, so a running scroll thread leaves its loop
     * after its current sleep. The thread stays in t until onResume finds it dead and replaces it.
     */
    @Override
    public void onStop() {
        super.onStop();
        textSwitchView.stopFlipping();
        if (t != null && t.isAlive()) {
            isStart = false;
            Log.w("--------", "--onStop---");
        }
    }

    /**
     * 是否是第一次
     */
    private boolean isFirst = true;

    /**
     * Setting isStart first means a thread that is still sleeping after a recent onStop keeps
     * looping instead of a second one being started. On the very first resume no thread is
     * created; the handler starts it once the last banner page is built. Later resumes start a new
     * thread only if none is alive.
     */
    @Override
    public void onResume() {
        super.onResume();
        isStart = true;
        if (!isFirst) {
            if (t == null || !t.isAlive()) {
                t = new MyThread();
                t.start();
                Log.w("--------", "--onResume---");
            }
        } else {
            isFirst = false;
        }
    }

    /**
     * Shows the loading dialog before the request. Both the success and failure callbacks of
     * sendRequestHomeData dismiss it.
     */
    @Override
    protected void initData() {
        mLDialog.show();
        sendRequestHomeData();
    }

    /**
     * Posts page 1 with 4 items to the company-news list endpoint through OkHttpUtils. A failure
     * shows the connection-error toast, and a response is logged and parsed into a local
     * HomeNewsListBean.
     */
    public void sendRequestNewsList() {
        Map<String, String> params = new HashMap<>();
        params.put("IndexPage", "1");
        params.put("Take", "4");
        OkHttpUtils
                .post()
                .url("https://api.shop.example/V1/HomePage/CompanyNews/List")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showToast(R.string.toast_error_connect);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.w("----333-----", response);
                        HomeNewsListBean bean = GsonImpl.get().toObject(response, HomeNewsListBean.class);
                    }
                });
    }

    /**
     * Posts an empty JSON object to the home index endpoint. On success the parsed HomeDataBean
     * drives every section of the screen; on failure only the dialog and a toast are handled.
     */
    public void sendRequestHomeData() {
        JSONObject map = new JSONObject();
        DaVinci.with(getActivity()).getHttpRequest()
                .doPost("https://api.shop.example/V1/HomePage/Index", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        homeDataBean = GsonImpl.get().toObject(response, HomeDataBean.class);
                        Log.w("------", response);
                        if (homeDataBean.getResult().getCarouselImgList() != null) {
                            // imageUrl gets one entry per carousel item; its length is also the
                            // modulus used for dots and banner clicks.
                            imageUrl = new String[homeDataBean.getResult().getCarouselImgList().size()];
                            if (imageUrl.length == 2) {
                                // Two banners get four page slots so the pager has more pages than
                                // it shows at once; slots 2 and 3 are filled below.
                                imageUrl2 = new String[4];
                            } else {
                                // With any count other than two, pages and banners match one to
                                // one.
                                imageUrl2 = new String[imageUrl.length];
                            }
                            for (int i = 0; i < homeDataBean.getResult().getCarouselImgList().size(); i++) {
                                // A URL already starting with http is used as is, and any other
                                // path is prefixed with the media host.
                                imageUrl[i] = homeDataBean.getResult().getCarouselImgList().get(i).getImgUrl().startsWith("http") ? homeDataBean.getResult().getCarouselImgList().get(i).getImgUrl() : "http://img.shop.example/media" + homeDataBean.getResult().getCarouselImgList().get(i).getImgUrl();
                                // Same value as imageUrl[i]; imageUrl2 is the list that becomes
                                // pager pages.
                                imageUrl2[i] = homeDataBean.getResult().getCarouselImgList().get(i).getImgUrl().startsWith("http") ? homeDataBean.getResult().getCarouselImgList().get(i).getImgUrl() : "http://img.shop.example/media" + homeDataBean.getResult().getCarouselImgList().get(i).getImgUrl();
                            }
                            // with exactly two banners the pages are doubled so the pager can cycle
                            if (imageUrl.length == 2) {
                                imageUrl2[2] = homeDataBean.getResult().getCarouselImgList().get(0).getImgUrl().startsWith("http") ? homeDataBean.getResult().getCarouselImgList().get(0).getImgUrl() : "http://img.shop.example/media" + homeDataBean.getResult().getCarouselImgList().get(0).getImgUrl();
                                imageUrl2[3] = homeDataBean.getResult().getCarouselImgList().get(1).getImgUrl().startsWith("http") ? homeDataBean.getResult().getCarouselImgList().get(1).getImgUrl() : "http://img.shop.example/media" + homeDataBean.getResult().getCarouselImgList().get(1).getImgUrl();
                            }
                            // Queues the page-building messages; the pager stays without an
                            // adapter until the last one is handled.
                            setScrollViewpager();
                        } else {
                            // With no carousel list, a single placeholder page is shown via what
                            // 2. No dots are made and no scroll thread is started on this path.
                            vp.setVisibility(View.VISIBLE);
                            vp.setOffscreenPageLimit(1);
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                        // The list and its adapter are replaced on each successful response, and
                        // the list-item click reads dataList at click time.
                        dataList = homeDataBean.getResult().getCompanyNewsList();
                        homeFragmentAdapter = new HomeFragmentAdapter(dataList, getActivity());
                        myListView.setAdapter(homeFragmentAdapter);
                        // Cleared first so a repeated response does not append the titles twice.
                        // The marquee starts only when there is at least one notice.
                        info.clear();
                        for (int i = 0; i < homeDataBean.getResult().getCompanyNoticeList().size(); i++) {
                            info.add(homeDataBean.getResult().getCompanyNoticeList().get(i).getTitle());
                        }
                        if (info.size() > 0) {
                            textSwitchView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
                            textSwitchView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {
                                    Intent intent = new Intent(getActivity(), HomeWebActivity.class);
                                    intent.putExtra("title", "公告详情");
                                    // The notice is looked up in homeDataBean at click time. Its
                                    // index matches info because info was filled from the same
                                    // list in the same order.
                                    intent.putExtra("link", "http://wap.shop.example/index.html#/notice?id=" + homeDataBean.getResult().getCompanyNoticeList().get(position).getId());
                                    startActivity(intent);
                                }
                            });
                        }
                        // Unlike the carousel URLs, these three paths are always prefixed with the
                        // media host, without checking for http.
                        displayImage(Uri.parse("http://img.shop.example/media" + homeDataBean.getResult().getBrandIntroduceImgUrl()), ivLeft);
                        displayImage(Uri.parse("http://img.shop.example/media" + homeDataBean.getResult().getCompanyIntroduceImgUrl()), ivTop);
                        displayImage(Uri.parse("http://img.shop.example/media" + homeDataBean.getResult().getCompanyHistoryImgUrl()), ivBottom);
                        if (mLDialog.isShowing() && mLDialog != null) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String errorMessage) {
                        // Dismissing here pairs with the show in initData. The carousel and lists
                        // keep whatever state they had.
                        if (mLDialog.isShowing() && mLDialog != null) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Restarts the marquee paused in onStop and advances it one item at once rather than waiting
     * for the next flip.
     */
    @Override
    public void onStart() {
        super.onStart();
        textSwitchView.startFlipping();
        textSwitchView.showNext();
    }

    /**
     * Loads an image into a Fresco view, decoded at 130 dp square converted to pixels to limit
     * memory use. Passing the old controller lets Fresco reuse it when the view is loaded again.
     */
    public void displayImage(Uri uri, SimpleDraweeView draweeView) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DataUtil.dp2px(getActivity(), 130), DataUtil.dp2px(getActivity(), 130)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    /**
     * The last parsed response. Banner and notice clicks read it when tapped, so they always use
     * the latest data.
     */
    HomeDataBean homeDataBean;
    private HomeFragmentAdapter homeFragmentAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Hides the status bar view inherited from BaseFragment. It then starts the request before
     * wiring the views; the listeners set in initViews read fields that the response callback
     * fills, such as dataList.
     */
    @Override
    protected void initView() {
        mStatusBarView.setVisibility(View.GONE);
        initData();
        initViews();
    }

    String[] res;

    /**
     * Handles the three message codes on the looper of the thread that creates the fragment: 0
     * adds a banner page, 1 moves the pager to a page posted by MyThread, and 2 installs a single
     * placeholder page. Every change to the pager goes through here rather than through the scroll
     * thread.
     */
    private Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pagesAdded++;
                    final String url = (String) msg.obj;
                    // FIT_XY stretches each image to the page. An empty URL gets the default
                    // mipmap as background instead of a load request.
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (url.equals("")) {
                        iv.setBackground(getActivity().getResources().getDrawable(R.mipmap.ic_default));
                    } else {
                        ImageLoader.getInstance().displayImage(url, iv, getDisplayOptions());
                    }
                    data.add(iv);
                    // Only after the last page arrives is the adapter set, the dots created and
                    // the auto-scroll thread started, if the fragment is still resumed and none
                    // runs (else onResume starts it); earlier pages just accumulate in data.
                    if (pagesAdded == imageUrl2.length) {
                        vp.setVisibility(View.VISIBLE);
                        vp.setAdapter(new MyAdapter(data, getActivity(), new MyAdapter.OnImageClickListener() {
                            @Override
                            public void onImageClick(int position) {
                                // Page positions run past the banner count (two banners give four
                                // pages, and the auto-scroll index autoScrollPage keeps growing),
                                // so the position is taken modulo imageUrl.length to find the
                                // banner that owns the link. Example: with two banners, page 3
                                // maps to banner 1.
                                if (!TextUtils.isEmpty(homeDataBean.getResult().getCarouselImgList().get(position % imageUrl.length).getLinkUrl())) {
                                    Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("brandId", homeDataBean.getResult().getCarouselImgList().get(position % imageUrl.length).getBrandId());
                                    intent.putExtra("link", homeDataBean.getResult().getCarouselImgList().get(position % imageUrl.length).getLinkUrl());
                                    startActivity(intent);
                                }
                            }
                        }));
                        if (imageUrl.length > 1) {
                            creatTag();
                        }
                        if (isResumed() && (t == null || !t.isAlive())) {
                            isStart = true;
                            t = new MyThread();
                            t.start();
                        }
                    }
                    break;
                case 1:
                    // The page arrives boxed in obj and is unboxed here. It is the index MyThread
                    // read from autoScrollPage just before posting.
                    int page = (int) msg.obj;
                    vp.setCurrentItem(page);
                    break;
                case 2:
                    // Replaces data with one placeholder page. Its click listener does nothing,
                    // since there is no banner link to open.
                    data = new ArrayList<ImageView>();
                    ImageView ivs = new ImageView(getActivity());
                    ivs.setScaleType(ImageView.ScaleType.FIT_XY);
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
    /**
     * pagesAdded counts handled what-0 messages and is compared with imageUrl2.length to detect
     * the last page. autoScrollPage is the next index MyThread posts and is also written by
     * onPageSelected.
     */
    int pagesAdded = 0;
    int autoScrollPage = 0;

    /**
     * The current auto-scroll thread. It is replaced only where it is null or no longer alive, in
     * onResume and in the last-page branch of mHandler.
     */
    private MyThread t;

    /**
     * Loop flag read by MyThread: set true in onResume and when the carousel is ready, and false
     * in onStop.
     */
    private boolean isStart = false;

    /**
     * Only its run loop ever posts what-1 messages, and a new instance is created only after the
     * previous one has finished.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Every 3000 ms this posts the current value of autoScrollPage to the main thread
            // (what 1), which is the only place setCurrentItem runs; the view itself is never
            // touched from this thread. Clearing isStart lets the loop end after its current sleep.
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
                // autoScrollPage only ever grows, so the page index keeps increasing; the pager
                // adapter and the dot logic rely on modulo to wrap it.
                autoScrollPage++;
            }
        }
    }
}
