/*
 * Part of the RxPermissions stand-in (see RxPermissions.java): the headless Fragment that asks the
 * system for permissions and emits whether all of them were granted.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private PublishSubject<Boolean> pending;

    public RxPermissionsFragment() {
    }

    Observable<Boolean> request(String[] permissions) {
        pending = PublishSubject.create();
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        return pending;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> subject = pending;
        pending = null;
        subject.onNext(granted);
        subject.onComplete();
    }
}
