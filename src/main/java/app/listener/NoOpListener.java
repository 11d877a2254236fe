/*
 * Implements the plugin lifecycle with attach and detach bodies that do nothing, for callers that
 * need no reaction to binding.
 */
package app.listener;

import app.callback.PluginLifecycle;

/**
 * Empty implementation of {@link PluginLifecycle}.
 */
public class NoOpListener implements PluginLifecycle {

    @Override
    public void attach(PluginBinding binding) {
        // intentionally empty
    }

    @Override
    public void detach(PluginBinding binding) {
        // intentionally empty
    }
}
