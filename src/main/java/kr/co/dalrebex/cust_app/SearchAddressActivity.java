/*
 * Lets the user pick an address in a WebView page loaded from the server and hands the chosen
 * postcode and address back to the caller. The page calls back through a JavaScript bridge named
 * Android, which sets RESULT_OK with POST_NO and ADDR extras and closes the screen. A back press
 * returns RESULT_CANCELED.
 */
package kr.co.dalrebex.cust_app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.ComponentHost;
import app.core.AppState;

import app.ui.callback.ErrorDialogRunnable;

public class SearchAddressActivity extends ComponentHost {
    public WebView addrWebView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);

        try {
            loadAddressPage();
        } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this,e,1));
        }
    }

    //주소검색-> 다음 페이지 띄우기
    public final void loadAddressPage() {
        addrWebView = findViewById(R.id.daum_addr);
        addrWebView.getSettings().setJavaScriptEnabled(true);
        addrWebView.getSettings().setSupportMultipleWindows(true);
        addrWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        addrWebView.getSettings().setDomStorageEnabled(true);
        addrWebView.addJavascriptInterface(new AddressBridge(), "Android");
        addrWebView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                // Runs after every finished load, so the page's sample2_execDaumPostcode function
                // is started each time, not just on the first load.
                addrWebView.loadUrl("javascript:sample2_execDaumPostcode();");
            }
        });
        // serverUrl is joined directly to the page name, so it has to end with the path separator.
        addrWebView.loadUrl(AppState.serverUrl + "daum.html"); //주소검색 -> 다음 페이지 띄우기
    }

    public final class AddressBridge {
        @JavascriptInterface
        public void processDATA(String postNo, String addr) {
            Bundle extra = new Bundle();
            Intent intent = new Intent();

            extra.putString("POST_NO", postNo);
            extra.putString("ADDR", addr);
            intent.putExtras(extra);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
