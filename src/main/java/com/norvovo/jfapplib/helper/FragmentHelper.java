/*
 * Stores the Fragment it is built with in a final field.
 */
package com.norvovo.jfapplib.helper;

import android.support.v4.app.Fragment;

/**
 * 持有所属的 Fragment
 */
public class FragmentHelper {
    private final Fragment fragment;

    public FragmentHelper(Fragment fragment) {
        this.fragment = fragment;
    }
}
