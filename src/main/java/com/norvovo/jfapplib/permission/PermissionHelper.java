/*
 * Requests Android runtime permissions in two ways: an RxJava Observable that emits one result per
 * permission, and a static call that runs annotated activity methods once everything is granted.
 * Observable requests wait in a static map under a code taken from a rotating range.
 * onRequestPermissionsResult first looks the code up in that map and answers the matching emitter;
 * if the code is not there, it treats the answer as a static request. In both paths, permissions
 * that are already held never reach the system dialog.
 */
package com.norvovo.jfapplib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norvovo.jfapplib.app.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 运行时权限申请。系统的结果由 BasicActivity.onRequestPermissionsResult 转到这里。
 */
public class PermissionHelper {
    /**
     * Request codes used by request(); kept in the lower 16 bits that FragmentActivity accepts.
     */
    private static int nextRequestCode = 0x7F00;
    /**
     * Shared by all instances and activities, and guarded by synchronizing on the map itself.
     */
    private static final Map<Integer, PendingRequest> pending = new HashMap<>();

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one PermissionResult per permission, in the order given, then completes. When some
     * permission is not granted yet the system is asked first, and all results come after its answer.
     */
    public Observable<PermissionResult> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<PermissionResult>() {
            @Override
            public void subscribe(ObservableEmitter<PermissionResult> emitter) {
                // The check runs on each subscription, so subscribing again asks again.
                List<String> missing = notGranted(activity, permissions);
                if (missing.isEmpty()) {
                    for (String permission : permissions) {
                        emitter.onNext(new PermissionResult(permission, true));
                    }
                    emitter.onComplete();
                    return;
                }
                int requestCode;
                synchronized (pending) {
                    // Codes cycle from 0x7F00 to 0x7FFF: after 0x7FFF is handed out, the next is
                    // 0x7F00, so 256 codes are in turn. A static request using one of these codes
                    // while an observable request holds it would be answered through the emitter
                    // instead.
                    requestCode = nextRequestCode++;
                    if (nextRequestCode > 0x7FFF) {
                        nextRequestCode = 0x7F00;
                    }
                    // All requested permissions are stored, not just the missing ones, so the
                    // final results cover every one in the order given.
                    pending.put(requestCode, new PendingRequest(permissions, emitter));
                }
                // Only the missing permissions are put to the system.
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            }
        });
    }

    /**
     * Asks for permissions under requestCode. Once all are granted (at once, or after the system's
     * answer), the activity's public no-argument methods marked @OnPermissionGranted(requestCode) run.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = notGranted(activity, permissions);
        if (missing.isEmpty()) {
            // Runs synchronously, before requestPermissions returns.
            invokeGranted(activity, requestCode);
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * The system's answer, forwarded by the activity.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request;
        synchronized (pending) {
            request = pending.remove(requestCode);
        }
        if (request != null) {
            Map<String, Boolean> answers = new HashMap<>();
            // The loop is bounded by the shorter array; an interrupted request can arrive with
            // both arrays empty.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                answers.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            for (String permission : request.permissions) {
                Boolean answer = answers.get(permission);
                // Permissions that were not in the system's answer, such as ones already held, are
                // checked again live.
                boolean granted = answer != null ? answer : isGranted(activity, permission);
                request.emitter.onNext(new PermissionResult(permission, granted));
            }
            request.emitter.onComplete();
            return;
        }
        // An empty result, as from an interrupted request, runs nothing.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial means no annotated method runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        invokeGranted(activity, requestCode);
    }

    private static List<String> notGranted(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void invokeGranted(Activity activity, int requestCode) {
        // getMethods returns only public methods, inherited ones included, which is why marked
        // methods must be public; methods with parameters are skipped.
        for (Method method : activity.getClass().getMethods()) {
            OnPermissionGranted annotation = method.getAnnotation(OnPermissionGranted.class);
            if (annotation != null && annotation.requestCode() == requestCode
                    && method.getParameterTypes().length == 0) {
                try {
                    method.invoke(activity);
                } catch (Exception e) {
                    // A failing method is logged, and the remaining matches still run.
                    AppUtils.logException(e);
                }
            }
        }
    }

    private static class PendingRequest {
        final String[] permissions;
        final ObservableEmitter<PermissionResult> emitter;

        PendingRequest(String[] permissions, ObservableEmitter<PermissionResult> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }
    }
}
