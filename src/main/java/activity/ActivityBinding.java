/*
 * Describes what an activity host offers: the Activity itself, an opaque lifecycle object, and add
 * and remove pairs for new-intent, activity-result and permission listeners.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;

import bridge.ActivityResultListener;
import bridge.NewIntentListener;
import bridge.PermissionListener;

public interface ActivityBinding {
    
    /**
     * Receives the Bundle when activity state is saved and again when it is restored.
     */
    interface ActivityStateListener {
        void saveState(Bundle bundle);
        void restoreState(Bundle bundle);
    }
    
    Object getLifecycleObject();
    void addNewIntentListener(NewIntentListener listener);
    void removeNewIntentListener(NewIntentListener listener);
    void addActivityResultListener(ActivityResultListener listener);
    void removeActivityResultListener(ActivityResultListener listener);
    void addPermissionListener(PermissionListener listener);
    void removePermissionListener(PermissionListener listener);
    Activity getActivity();
}
