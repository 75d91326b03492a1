package com.cydaria;

import app.ui.handlers.AppHolder;

import java.io.File;

/** Where the app keeps its files; a widget's settings file is path + its id. */
public final class AppPaths {
    private AppPaths() {
    }

    public static String path = new File(AppHolder.getApp().getFilesDir(), "widget_").getPath();
}
