/*
 * Splash screen that fades its layout from 30% to full opacity over two seconds and then picks the
 * next screen from preference flags. First launch opens the welcome pages. Logged-in users, and
 * users who chose login way 1, go to HomeActivity; everyone else goes to LoginActivity. In every
 * branch it finishes itself after starting the next screen.
 */
package com.first.youmishenghuo.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.constant.SpKey;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.utils.SpUtil;

public class Welcome extends BaseActivity {

    private ImageView mImgVHome;
    private AlphaAnimation mStart_anima;
    View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(mView);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        mImgVHome = (ImageView) findViewById(R.id.imgV_mHome);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        //设置渐变效果
        mStart_anima = new AlphaAnimation(0.3f, 1.0f); //渐变百分比
        mStart_anima.setDuration(2000);
        mView.startAnimation(mStart_anima);

        //动画监听
        mStart_anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Navigation waits for the fade to end, about 2000 ms after the animation starts.
                redirectTo();
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {


    }


    /**
     * Checks IS_FIRST_LOGIN first; it defaults to true, so a fresh install sees the welcome pages.
     * It then checks isLogin, which defaults to false. A user who is not logged in but chose the
     * direct entry (USER_LOGIN_WAY 1) goes to HomeActivity. Any other user who is not logged in
     * gets loginType 1 before LoginActivity opens, so a successful login there opens HomeActivity
     * instead of closing with a result.
     */
    private void redirectTo() {

        if (SpUtil.getInstance(this).getBoolean(SpKey.IS_FIRST_LOGIN, true)) {
            startActivity(new Intent(Welcome.this, WelcomePagesActivity.class));
        } else if(!SpUtil.getInstance(this).getBoolean("isLogin",false)){
            if(SpUtil.getInstance(this).getInt("USER_LOGIN_WAY",0) == 1){
                startActivity(new Intent(Welcome.this, HomeActivity.class));
            }else{
                SpUtil.getInstance(this).put("loginType", 1);
                Intent intent = new Intent(Welcome.this, LoginActivity.class);
                startActivity(intent);
            }

        }else{
            startActivity(new Intent(Welcome.this, HomeActivity.class));
        }

        finish();

    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected String initTitleCenterString() {
        return null;
    }
}
