/*
 * Shows the answer to one customer-service question. It posts the question id from the launching
 * intent to the server, turns the JSON reply into KefuMessageBean, puts the title in the header
 * text and renders the HTML body in a WebView. onCreate must run findViews before initData,
 * because the request callbacks write into webView and tv_title. The loading dialog opened on
 * create is closed by whichever callback runs, and key presses step back through the WebView's
 * history before leaving the screen.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.HtmlFormat;
import com.first.youmishenghuo.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuQuestionWebActivity extends BaseActivity {
    private WebView webView;
    String cookie = "";
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web);
        // The dialog stays up until the request succeeds or fails; doRequest calls show again on
        // the same dialog.
        mLDialog.show();
        findViews();
        // initData runs before initViews, so the request is already sent while the WebView
        // settings are applied; the page itself is only loaded later, in the success callback.
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webview_safe);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // JavaScript and DOM storage are enabled so scripts in the returned HTML can run; wide
        // viewport with overview mode scales the page to the screen width, and built-in zoom with
        // hidden controls leaves pinch zoom as the only way to zoom.
        WebSettings webSettings=webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort (true);
        webSettings.setLoadWithOverviewMode(true);
        // The page text is forced to the largest size, whatever size the HTML asks for.
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webView.requestFocus ();

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        doRequest();
    }

    @Override
    protected String initTitleCenterString() {
        return "问题解答";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    // 网页可后退时先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This check ignores keyCode, so when the WebView has history any key steps back one page
        // and returns true as handled; otherwise the key goes to the BaseActivity handling and its
        // result is returned.
        boolean isQuit = false;

        if (webView.canGoBack()) {
            webView.goBack();
            isQuit = true;
        } else {
            isQuit = super.onKeyDown(keyCode, event);
        }
        return isQuit;
    }


    private void doRequest(){
        mLDialog.show();
        // The body is a single field: an intent with id 12 sends {"Id":12}, and an intent without
        // the extra sends {"Id":0}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Id",getIntent().getIntExtra("id",0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DaVinci posts the JSON body and reports the outcome through the listener below, which
        // closes the dialog in both branches.
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Customer/GetCommonQuestionDetailById", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                if (mLDialog.isShowing()){
                    mLDialog.dismiss();
                }
                // Gson fills the bean by matching the JSON keys isSuccess, message and result to
                // its field names; when isSuccess is false nothing on screen changes apart from
                // the dialog closing.
                KefuMessageBean kefuMessageBean = GsonImpl.get().toObject(s,KefuMessageBean.class);
                if(kefuMessageBean.isIsSuccess()){
                    tv_title.setText(kefuMessageBean.getResult().getTitle());
                    // HtmlFormat.getNewContent rewrites the raw content before it is loaded as
                    // UTF-8 HTML; with a null base URL, relative links in it have no base to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(kefuMessageBean.getResult().getContent()), "text/html", "utf-8", null);

                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog.isShowing()){
                    mLDialog.dismiss();
                }
                // The toast tells the user a network error occurred and to try again later.
                ToastUtil.showToast("网络错误，请稍后重试");
            }
        });
    }

    /**
     * Mirrors the reply of the question-detail request; this activity reads only the success flag
     * and the title and content of result.
     */
    class KefuMessageBean {

        private boolean isSuccess;
        private String message;
        private ResultBean result;

        public boolean isIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Holds the question record: title goes into the header text view and content becomes the
         * page HTML, while the other fields are only carried over from the JSON.
         */
        public class ResultBean {
            private long rowVersion;
            private int brandId;
            private String title;
            private String content;
            private int sort;
            private boolean isOpen;
            private int id;
            private boolean delstatus;
            private String addTime;

            public long getRowVersion() {
                return rowVersion;
            }

            public void setRowVersion(long rowVersion) {
                this.rowVersion = rowVersion;
            }

            public int getBrandId() {
                return brandId;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public boolean isIsOpen() {
                return isOpen;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isDelstatus() {
                return delstatus;
            }

            public void setDelstatus(boolean delstatus) {
                this.delstatus = delstatus;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }
        }
    }
}
