/*
 * Shows a web page inside the app. The launching intent supplies the URL and toolbar title, the
 * toolbar's right image is hidden, and AndroidUtils.openWebView loads the page into the WebView
 * along with the loading indicator. Intent data is read before the views are set up because
 * inItViews puts the title into the toolbar. Leaving by the system back key or by the toolbar's
 * left image uses the same slide animation, and a Flurry analytics session spans onStart to
 * onStop.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private String url;
    private String title;
    private ProgressBar webViewLoader;
    private String type;
    private ImageView toolBarLftImg;
    private TextView toolBarHeadTxt;
    private ImageView toolBarRgtImg;
    private WebView webView;
    private String TAG = "WebView Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        getIntentData();
        inItViews();
        inItListener();
        // openWebView needs the WebView and loader found in inItViews, so it runs last.
        AndroidUtils.openWebView(webView, url, webViewLoader);

    }

    private void getIntentData() {

        title = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TITLE);
        url = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_WEBVIEW_LINK);
        type = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TYPE);
    }

    private void inItListener() {
        // Only the left toolbar image gets this listener, so onClick need not check view ids.
        toolBarLftImg.setOnClickListener(this);
    }

    private void inItViews() {
        webView = (WebView) findViewById(R.id.webview_field);
        toolBarHeadTxt = (TextView) findViewById(R.id.toolbar_title);
        toolBarHeadTxt.setVisibility(View.VISIBLE);
        toolBarRgtImg = (ImageView) findViewById(R.id.toolbar_right_img);
        toolBarLftImg = (ImageView) findViewById(R.id.toolbar_lft_img);
        toolBarHeadTxt.setText(title);
        toolBarRgtImg.setVisibility(View.GONE);
        webViewLoader = (ProgressBar) findViewById(R.id.loading);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation replaces the default one once super has finished the activity.
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    @Override
    protected void onStart() {
        // The session starts before super.onStart and ends before super.onStop, matching the
        // period the screen is visible.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
