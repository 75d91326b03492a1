package com.cydaria.utils;

import android.content.Context;
import android.os.Environment;

/** State of the shared storage the app's files live on. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** True when the shared storage is mounted; the context may be null. */
    public static boolean isMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
