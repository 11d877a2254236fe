/*
 * Declares the activity callbacks a host forwards: user-leave hint, activity and permission
 * results, new intents, Bundle save and restore, and attaching, detaching and releasing a
 * Lifecycle or window.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public interface ActivityEvents {
    void notifyUserLeaveHint();
    boolean handleActivityResult(int requestCode, int resultCode, Intent intent);
    boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);
    void attachLifecycle(io.flutter.embedding.android.c_2<Activity> component, Lifecycle lifecycle);
    void detachLifecycle();
    void releaseWindow();
    void handleNewIntent(Intent intent);
    void saveState(Bundle bundle);
    void restoreState(Bundle bundle);
}
