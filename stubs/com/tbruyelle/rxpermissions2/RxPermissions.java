/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, RxJava 2 build), which is not served on
 * Maven Central. Only the members the app calls: new RxPermissions(Activity) and request(String...).
 * Like the library, request() emits one Boolean: true when every permission is granted. Permissions
 * already granted answer at once; otherwise a headless framework Fragment asks the system and emits
 * the answer from onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        return getFragment().request(permissions);
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
