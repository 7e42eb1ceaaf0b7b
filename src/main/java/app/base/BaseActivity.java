/*
 * Base activity that, on creation, stores itself in a public Context field so subclasses and
 * helpers can read it.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {

    public Context context;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
