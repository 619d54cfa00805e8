/*
 * Shows a two-page, fullscreen, swipeable welcome guide that ends in a button leading to the login
 * screen. onCreate runs findViews, initViews and initData in that order, because each step uses
 * fields set by the one before it. initData builds one page per background image, puts the jump
 * button on the last page and adds one indicator dot per page. GuidePageAdapter serves the pages
 * from mPageViews. GuidePageChangeListener passes the scroll progress to the custom background
 * view and highlights the dot of the selected page.
 */
package com.first.youmishenghuo.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.SpKey;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.ActivityBackgroundImage;

import java.util.ArrayList;
import java.util.List;

/***
 * 欢迎界面 有两张欢迎的图 还有跳转登录的按钮 欢迎界面是第一次进入才出现 再有就不展示
 */

public class WelcomePagesActivity extends BaseActivity {


	/**
	 * Filled in findViews with one drawable per page, in page order, and handed to the background
	 * view, which later gets the page position and scroll fraction from onPageScrolled.
	 */
	private List<Drawable> mDrawableLists; 	//标示的图片的列表

	private LayoutInflater mInflater;	    //布局填充器
	private ArrayList<View> mPageViews;	    //页面的列表
	private ImageView[] mImageViews;		//小圆点的列表
	/**
	 * Its fixed length of 2 sets the page count, because getCount returns it. initData also
	 * indexes mBackgroundIds with the same index, so both arrays must keep the same length.
	 */
	private RelativeLayout[] mRelativeLayouts = new RelativeLayout[2];	//RelativeLayout的列表 每个RelativeLayout里面有一张图片
	private Button mJumpBtn;			    //跳转按钮
	/**
	 * Created in findViews, given its rules in initViews and used in initData when the jump button
	 * is added to the last page.
	 */
	private RelativeLayout.LayoutParams	mParams1;
	private ViewGroup mWelcome_main;		//欢迎界面主视图
	private ViewGroup mWelcome_group;		//小圆点的ViewGroup
	private ViewPager mViewPager;			//滑动页面的ViewPager
	private ImageView mImgView;				//小圆点的ImageView
	private ActivityBackgroundImage activityBackgroundImage;
	//两张图片背景
	private int[] mBackgroundIds = new int[]{ R.mipmap.activity_welcomepage_1, R.mipmap.activity_welcomepage_2
	};
	private ImageView llTop1;
	private ImageView llTop2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 自己全屏

		//初始化视图
		findViews();

		//设置视图
		initViews(savedInstanceState);

		//初始化数据
		initData(savedInstanceState);

		// The root view was inflated by hand in findViews, so it is set as the content only after
		// every step has filled it.
		setContentView(mWelcome_main);
	}

	@Override
	protected void findViews() {
		mDrawableLists = new ArrayList<>();
		for (int i=0;i<2;i++){
			if (i==0){
				mDrawableLists.add(getResources().getDrawable(R.mipmap.activity_welcomepage_bg1));
			}else {
				mDrawableLists.add(getResources().getDrawable(R.mipmap.activity_welcomepage_bg2));
			}
		}
		mInflater = getLayoutInflater();
		mPageViews = new ArrayList<View>();
		// Inflated without a parent, so its layout comes only from mParams1 when initData adds it
		// to the last page.
		mJumpBtn = (Button) mInflater.inflate(R.layout.activity_welcome_page_jumpbtn, null);
		mParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mWelcome_main = (ViewGroup)mInflater.inflate(R.layout.activity_welcome_pages, null);
		activityBackgroundImage = (ActivityBackgroundImage) mWelcome_main.findViewById(R.id.bg_image);
		activityBackgroundImage.setmDrawableLists(mDrawableLists);
		mWelcome_group = (ViewGroup)mWelcome_main.findViewById(R.id.viewGroup);
		mViewPager = (ViewPager)mWelcome_main.findViewById(R.id.guidePages);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Centres the button and pins it to the bottom, 110dp above the edge. dp2px turns dp into
		// pixels, so the gap has the same physical size at any screen density.
		mParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mParams1.bottomMargin = DataUtil.dp2px(this, 110);

		// Raises the dot row above its siblings in z-order so the pager pages do not cover the
		// dots.
		mWelcome_group.bringToFront();
		mViewPager.setAdapter(new GuidePageAdapter());
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());


		mJumpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(WelcomePagesActivity.this, LoginActivity.class); // 跳转到登录界面
				//标识登录界面是哪来的
				SpUtil.getInstance(WelcomePagesActivity.this).put("loginType", 1);
				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				// finish() does not end this method, so the flag is still written after it.
				SpUtil.getInstance(WelcomePagesActivity.this).put(SpKey.IS_FIRST_LOGIN, false);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Each pass builds one full-screen page from the matching entry of mBackgroundIds.
		for(int i=0; i<mRelativeLayouts.length; i++) {
			mRelativeLayouts[i] = new RelativeLayout(this);
			ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setBackgroundResource(mBackgroundIds[i]);
			//充满整个界面并且不留白边 可能会拉伸变形 但不会裁剪
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mRelativeLayouts[i].addView(imageView, params);
		}

		//最后一个页面添加跳转的Button
		mRelativeLayouts[mRelativeLayouts.length - 1].addView(mJumpBtn, mParams1);

		//使每个RelativeLayout都是一个单独的页面 加入到要滑动的列表里面
		for (int i=0; i<mRelativeLayouts.length; i++) {
			mPageViews.add(mRelativeLayouts[i]);
		}

		//下面有小圆点
		mImageViews = new ImageView[mPageViews.size()];
		for(int j=0; j<mPageViews.size(); j++) {
			mImgView = new ImageView(this);
			mImageViews[j] = mImgView;
			if(j == 0) {
				mImageViews[j].setBackgroundResource(R.mipmap.activity_welcomepage_point_2);
			} else {
				mImageViews[j].setBackgroundResource(R.mipmap.activity_welcomepage_point_1);
			}

			// Each dot is 10dp square with 5dp margins on both sides, so dot centres sit 20dp
			// apart.
			LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(DataUtil.dp2px(this, 10), DataUtil.dp2px(this, 10));
			params_.leftMargin = DataUtil.dp2px(this, 5);
			params_.rightMargin = DataUtil.dp2px(this, 5);

			mWelcome_group.addView(mImageViews[j], params_);
		}
	}

	/***
	 * 滑动监听
	 * 主要是监听ViewPager的滑动 随着滑动去切换小圆点的颜色
     */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float percent, int pixelsOffset) {
			// position is the page at the left of the current scroll and percent is how far it has
			// moved toward the next page. Halfway from page 0 to page 1 gives position 0 and
			// percent 0.5. invalidate makes the background redraw with these values.
			activityBackgroundImage.setmPosition(position);
			activityBackgroundImage.setmDegree(percent);
			activityBackgroundImage.invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			// Leaves only the selected dot highlighted. With two dots, selecting page 1 highlights
			// dot 1 and resets dot 0.
			for(int i=0; i<mImageViews.length; i++) {
				mImageViews[position].setBackgroundResource(R.mipmap.activity_welcomepage_point_2);
				if(position != i) {
					mImageViews[i].setBackgroundResource(R.mipmap.activity_welcomepage_point_1);
				}
			}

		}
	}


	/***
	 * ViewPager的适配器
	 * 主要是四个函数 getCount isViewFromObject
	 * destroyItem instantiateItem 主要是后面两个
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Matches the size of mPageViews, because initData adds each layout to it exactly
			// once.
			return mRelativeLayouts.length;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		/**
		 * Each page view is built once in initData and reused. It is removed here when it leaves
		 * the pager's kept range and added back by instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}


	@Override
	protected View initTitleRightButton() {
		// Both title hooks return null because this fullscreen screen shows no title text or right
		// button.
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return null;
	}
}
