/*
 * Replaces whatever fragment sits in a container; commit throws IllegalStateException once the
 * activity has saved its state.
 */
package com.tornevo.core.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentHelper {
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }
}
