/*
 * Sends both ordinary messages and errors to the Android log at error level under the caller's
 * tag.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

public class Logger {
	private static final String LOG_FOLDER_PATH = Environment
			.getExternalStorageDirectory() + "/HsBleApp/log";

	public static void logMessage(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logError(String tag, String error) {

		Log.e(tag, error);
	}
}
