// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.tools;

import java.io.File;

public class FileUtils {
    /** Deletes the file, or the folder with everything in it. */
    public static void delete_File(String path) {
        if (path != null) delete(new File(path));
    }

    private static void delete(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) delete(k);
        f.delete();
    }
}
