package app.ui.support;

import androidx.fragment.app.Fragment;

/**
 * Creates a fragment the first time it is shown.
 */
public interface FragmentFactory {

    Fragment create();
}
