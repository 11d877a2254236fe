package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.d_2;

public interface ActivityEvents {
    void notifyUserLeaveHint();
    boolean handleActivityResult(int i, int i2, Intent intent);
    boolean handlePermissionResult(int i, String[] strArr, int[] iArr);
    void attachLifecycle(io.flutter.embedding.android.c_2<Activity> component, d_2 lifecycle);
    void detachLifecycle();
    void releaseWindow();
    void handleNewIntent(Intent intent);
    /**
     * saveState and restoreState mirror ActivityBinding.ActivityStateListener, which declares the
     * same two Bundle methods.
     */
    void saveState(Bundle bundle);
    void restoreState(Bundle bundle);
}
