package com.selvanex.hypernetwork.ads.internal;

import android.os.Build;

import java.io.File;

public class SystemCheckers {

    /**
     * A device counts as rooted when its build is signed with test keys or an su binary is present.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
