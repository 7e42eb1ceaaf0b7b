/*
 * Hosts a WebView that loads the page named by the url argument. setupViews configures the WebView
 * settings and installs web and chrome clients that only delegate to their defaults; initViews
 * then loads the URL. Back presses step through the page history before falling to the parent
 * handler, and onDestroyView tears the WebView down. Subclasses can adjust settings in
 * configureSettings.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.ui.base.BindingFragment;
import app.ui.binding.WebViewBinding;

public class WebViewFragment extends BindingFragment<WebViewBinding> {

    public WebSettings webSettings;


    @Override
    public WebViewBinding createBinding() {
        return new WebViewBinding();
    }

    @Override
    public void initViews() {
        if (binding == null || binding.webView == null) return;

        // If getArguments() returns no bundle, nothing is loaded.
        Bundle bundle = getArguments();
        if (bundle == null) return;

        String url = bundle.getString("url");
        // A missing or empty url argument leaves the WebView blank.
        if (TextUtils.isEmpty(url)) return;

        binding.webView.loadUrl(url);
    }

    @Override
    public void setupViews(LayoutInflater inflater) {
        // Renders this WebView with a software layer rather than hardware acceleration.
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webSettings = binding.webView.getSettings();

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // The file-URL access setters exist only from API 16, so older devices keep their platform
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDomStorageEnabled(true);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // With the wide viewport, pages lay out at their declared viewport width and start zoomed
        // out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Runs after the defaults above so a subclass can override them, but before the layout
        // algorithm is set, so a subclass change to that is overwritten.
        configureSettings(webSettings);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Each override only calls super, so behaviour matches a plain WebViewClient; they are
        // places to add handling.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Same here: every override defers to the default WebChromeClient.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });

    }

    /**
     * Empty hook; the base class adds no settings of its own.
     */
    public void configureSettings(WebSettings webSettings) {

    }

    @Override
    public boolean handleBackPressed() {
        if (binding != null && binding.webView != null) {
            // 点击返回按钮的时候判断有没有上一页
            if (binding.webView.canGoBack()) {
                binding.webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        // Without back history, the press goes to the parent handler.
        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding == null || binding.webView == null) return;
        // 释放资源
        binding.webView.loadUrl("");
        binding.webView.removeAllViews();
        binding.webView.stopLoading();
        binding.webView.destroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void evaluateScript(String url, ValueCallback valueCallback) {
        try {
            // evaluateJavascript exists from API 19 and hands the result to valueCallback; on
            // older versions the string goes to loadUrl and the callback is not passed on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                binding.webView.evaluateJavascript(url, valueCallback);
            } else {
                binding.webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrl(String url) {
        // binding is used directly, so call this only once the view is bound.
        binding.webView.loadUrl(url);
    }

}
