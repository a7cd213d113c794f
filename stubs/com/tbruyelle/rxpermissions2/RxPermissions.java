// Stand-in for RxPermissions (rxpermissions2): requestEach emits, in order, one Permission per
// name with the grant state the platform answers now (Activity.checkSelfPermission). It does not
// ask the user for what is not granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        // Grant states are read when requestEach is called, whereas RxPermissions checks and asks
        // only once the Observable is subscribed to.
        List<Permission> result = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = mActivity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            result.add(new Permission(name, granted, !granted && mActivity.shouldShowRequestPermissionRationale(name)));
        }
        return Observable.fromIterable(result);
    }
}
