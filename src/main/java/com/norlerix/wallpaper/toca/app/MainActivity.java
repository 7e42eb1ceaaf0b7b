/*
 * Hosts the main screen: a toolbar, a navigation header with home, store rating, privacy policy,
 * share and recommend entries, and one content container that switches between the wallpaper list
 * and a privacy-policy web view. replaceFragment adds each fragment once, creating it through its
 * factory on first use, and afterwards only shows it and hides the other, so both keep their
 * state. During onCreate the activity registers a RecommendListener with ConfigCache and then
 * starts the config fetch; the listener reveals the recommend entry when the config has a
 * recommend URL, and it is removed in onDestroy.
 */
package com.norlerix.wallpaper.toca.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.ui.WallpaperListFragment;
import app.ui.WebViewFragment;
import app.ui.binding.MainBinding;
import app.ui.support.FragmentFactory;
import app.util.AppNavigator;
import app.cache.config.ConfigCache;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.TocaApp;

public class MainActivity extends BaseActivity {
    public MainBinding binding = new MainBinding();
    public WallpaperListFragment contentFragment;
    public WebViewFragment policyFragment;
    public RecommendListener configListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // showHome sets its title through getSupportActionBar, which returns this toolbar once it
        // is registered here.
        setSupportActionBar(binding.content.toolbar);
        binding.content.toolbar.setNavigationIcon(R.drawable.icon_menu);
        binding.content.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.root.open();
            }
        });
        binding.navHeader.home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.root.close();
                showHome();
            }
        });
        binding.navHeader.rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.root.close();
                AppNavigator.openStore(context, context.getPackageName());
            }
        });
        binding.navHeader.privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.root.close();
                showPrivacyPolicy();
            }
        });
        binding.navHeader.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.root.close();
                AppNavigator.shareApp(MainActivity.this.context);
            }
        });
        binding.navHeader.recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, this one does not call binding.root.close first.
                RecommendListActivity.start(context);
            }
        });
        // The wallpaper list is shown before the config listener is registered, so it does not
        // wait for the config.
        showHome();
        configListener = new RecommendListener() {
            @Override
            public void onSuccess(String message) {
                Log.i("recommend", String.valueOf(ConfigCache.getInstance().getBean().recommendUrl));
                // Show the recommend entry only when the config provides one
                if (!TextUtils.isEmpty(ConfigCache.getInstance().getBean().recommendUrl)) {
                    // The view change is posted through the app handler, so it runs there whatever
                    // thread calls onSuccess.
                    TocaApp.instance.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.navHeader.recommend.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
            }
        };
        // Registered before fetchConfig so that a result from this fetch can reach the listener.
        ConfigCache.getInstance().addListener(configListener);
        ConfigCache.getInstance().fetchConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache outlives this activity; a new one registers its own listener in onCreate.
        ConfigCache.getInstance().removeListener(configListener);
    }

    private void showHome() {
        getSupportActionBar().setTitle(R.string.text_home);
        // The factory runs only while contentFragment is null; it stores the new fragment, so
        // later calls show the same instance and hide the policy fragment.
        replaceFragment(R.id.activity_main_content_fragment, new FragmentFactory() {
            @Override
            public Fragment create() {
                contentFragment = new WallpaperListFragment();
                return contentFragment;
            }
        }, contentFragment, policyFragment);
    }

    private void showPrivacyPolicy() {
        binding.content.toolbar.setTitle(R.string.text_privacy_policy);
        replaceFragment(R.id.activity_main_content_fragment, new FragmentFactory() {
            @Override
            public Fragment create() {
                policyFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                // privacyUrl is read once, when the fragment is first created; a config loaded
                // later does not change an existing policy page.
                bundle.putString("url", ConfigCache.getInstance().getBean().privacyUrl);
                policyFragment.setArguments(bundle);
                return policyFragment;
            }
        }, policyFragment, contentFragment);
    }

    @Override
    public void onBackPressed() {
        // The fragment on show handles back; its default closes the activity.
        (policyFragment != null && !policyFragment.isHidden() ? policyFragment : contentFragment).handleBackPressed();
    }

    /**
     * Shows the first fragment in show inside containerId and hides every other non-null one,
     * creating the first with factory when it is null. For example, with show = {null policy,
     * home}, the factory builds the policy fragment, and the transaction adds it and hides home.
     * Returns null for a null or empty array.
     */
    public <T extends Fragment> T replaceFragment(int containerId, FragmentFactory factory, Fragment... show) {
        if (show == null) {
            return null;
        } else if (show.length == 0) {
            return null;
        }
        T target = (T) show[0];
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (target == null) {
                target = (T) factory.create();
            }
            // Adding a fragment that is already added throws, so an existing one is only shown
            // again.
            if (!target.isAdded()) {
                transaction.add(containerId, target);
            } else {
                transaction.show(target);
            }
            // Starts at 1 because show[0] is the fragment being shown; null entries are fragments
            // never created and need no hiding.
            for (int i = 1; i < show.length; i++) {
                Fragment fragment = show[i];
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
            try {
                // A failed commit, such as one after the activity state is saved, is only logged,
                // and the target is still returned.
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        // Returned even when the transaction threw, so a non-null result does not prove the
        // fragment is on screen.
        return target;
    }
}
