package com.evsalor.baseutil.file;

import java.io.File;
import java.io.IOException;

/**
 * isFileExists is null-safe. createOrExistsFile returns true for an existing regular file and
 * false for null, an existing directory or a parent that can't be made. Otherwise it returns what
 * createNewFile reports, printing an IOException and returning false.
 */
public class FileUtil {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Creates the parent directories and the file when missing; true if the file exists afterwards.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
