package com.cydaria;

import android.util.Log;

/** Logs errors the app catches and goes on from. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        Log.e("FMPLAYER", String.valueOf(e.getMessage()), e);
    }
}
