package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import d.c.b.e_2;

/**
 * 基础Activity
 */
public class BaseActivity extends e_2 {

    /**
     * Holds this activity itself; null until onCreate has run.
     */
    public Context context;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns.
        context = this;
    }
}
