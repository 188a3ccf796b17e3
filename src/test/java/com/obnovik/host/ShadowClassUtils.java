package com.obnovik.host;

import android.content.Context;
import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's start: on a device ARouter lists the route classes from the app's dex
 * files; on this host there is no dex, so the classes of the package are listed from the class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        URL dir = ShadowClassUtils.class.getClassLoader().getResource(packageName.replace('.', '/'));
        String[] files = dir == null ? null : new File(dir.getPath()).list();
        if (files != null) {
            for (String f : files) {
                if (f.endsWith(".class")) names.add(packageName + "." + f.substring(0, f.length() - 6));
            }
        }
        return names;
    }
}
