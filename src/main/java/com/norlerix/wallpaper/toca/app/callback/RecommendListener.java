package com.norlerix.wallpaper.toca.app.callback;

/**
 * Result of a download or cache fetch. onSuccess gets the downloaded text, or "" when a cache
 * repeats an earlier success.
 */
public interface RecommendListener {

    void onSuccess(String data);

    void onFailure();
}
