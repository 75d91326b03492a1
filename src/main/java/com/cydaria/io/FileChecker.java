package com.cydaria.io;

import com.cydaria.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Reads and writes small properties files. */
public final class FileChecker {
    private FileChecker() {
    }

    public static void saveProperties(String path, Properties properties) {
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, null);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /** The file's properties, or null when there is no such file. */
    public static Properties loadProperties(String path) throws IOException {
        if (!new File(path).exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
        return properties;
    }
}
