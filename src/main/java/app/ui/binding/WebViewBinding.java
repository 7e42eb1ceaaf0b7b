/*
 * Wraps a layout whose only view is a WebView, exposing it as both the webView field and getRoot.
 * The inflate overloads fill in the default layout, a null parent and attach=true, then inflate
 * through LayoutBinder.inflateView and bind the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class WebViewBinding extends LayoutBinder {
    public WebView webView;

    @Override
    public View getRoot() {
        return webView;
    }

    @Override
    public WebViewBinding bind(View view, View root, int state) {
        // The first argument is used when non-null, otherwise the second; a view of another type
        // throws ClassCastException on this cast.
        this.webView = (WebView) (view != null ? view : root);
        return this;
    }

    @Override
    public WebViewBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.layout_webview);
    }

    @Override
    public WebViewBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public WebViewBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public WebViewBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
