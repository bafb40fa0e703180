package de.galsator.stappy.core.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.galsator.stappy.Logger;

/**
 * Shows the page from the "url" extra in a WebView that fills the screen. The view is built in
 * code, so no layout is needed. Links on the page open in the same view.
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra("url");
        Logger.getLogger().v(TAG, "url: " + url);
        webView.loadUrl(url);
    }
}
