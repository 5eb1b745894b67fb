/*
 * True only for a non-null path naming an existing file or folder.
 */
package com.iflytek.common.util.io;

import java.io.File;

public class FileUtils {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }
}
