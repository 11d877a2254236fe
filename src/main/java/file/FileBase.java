/*
 * Turns a File into its absolute path string and passes null through.
 */
package file;

import java.io.File;

public class FileBase {

    /**
     * The file's absolute path, null for null.
     */
    public static String filePath(File file) {
        return file == null ? null : file.getAbsolutePath();
    }
}
