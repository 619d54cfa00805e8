// Stand-in for the yxp permission helper (com.yxp.permission, not served by any registry): hands
// on to Android's own permission check and request, taking the answer in a headless fragment.
package com.yxp.permission.util.lib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    private static PermissionUtil sInstance;

    public static synchronized PermissionUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionUtil();
        }
        return sInstance;
    }

    public void request(Activity activity, String[] permissions, PermissionResultCallBack callBack) {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.ask(permissions, callBack);
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x7e7;
        private PermissionResultCallBack mCallBack;

        void ask(String[] permissions, PermissionResultCallBack callBack) {
            mCallBack = callBack;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty answer means the request was interrupted: nothing is reported.
            if (requestCode != REQUEST_CODE || mCallBack == null || permissions.length == 0) {
                return;
            }
            PermissionResultCallBack callBack = mCallBack;
            mCallBack = null;
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            boolean rational = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    rational |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                callBack.onPermissionGranted();
                return;
            }
            if (!granted.isEmpty()) {
                callBack.onPermissionGranted(granted.toArray(new String[0]));
            }
            String[] refused = denied.toArray(new String[0]);
            if (rational) {
                callBack.onRationalShow(refused);
            } else {
                callBack.onPermissionDenied(refused);
            }
        }
    }
}
