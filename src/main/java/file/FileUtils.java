/*
 * Static entry point returning FileBase.filePath for the given File.
 */
package file;

import java.io.File;

public final class FileUtils extends FileBase {
    public static String getFilePath(File file) {
        return FileBase.filePath(file);
    }
}
