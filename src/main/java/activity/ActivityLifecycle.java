/*
 * Declares binding, rebinding and unbinding against an ActivityBinding, then final release.
 */
package activity;

public interface ActivityLifecycle {
    void bindActivity(ActivityBinding activityBinding);
    void rebindActivity(ActivityBinding activityBinding);
    void unbindActivity();
    void release();
}
