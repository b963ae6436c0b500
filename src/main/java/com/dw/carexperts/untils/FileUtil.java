package com.dw.carexperts.untils;

import java.io.File;

public class FileUtil {

    /** Deletes the folder and everything in it. */
    public static void deleteDir(String path) {
        deleteDir(new File(path));
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
