/*
 * Declares attach and detach callbacks that each take a PluginBinding, which hands plugins their
 * Context and PluginDelegate; PluginTag is an empty marker interface.
 */
package app.callback;

import android.content.Context;

import bridge.PluginDelegate;

import io.flutter.plugin.platform.e_2;
import io.flutter.view.d_2;

public interface PluginLifecycle{
    public static class PluginBinding{
        private final Context context;
        private final PluginDelegate delegate;

        /**
         * Only context and delegate are stored. The remaining arguments are accepted but dropped,
         * so no getter can return them.
         */
        public PluginBinding(Context context, io.flutter.embedding.engine.a_2 flutterEngine, PluginDelegate delegate, d_2 flutterView, e_2 platformViews, PluginTag ownerTag){
            this.context = context;
            this.delegate = delegate;
        }

        public Context getContext(){
            return context;
        }

        public PluginDelegate getDelegate(){
            return delegate;
        }
    }

    interface PluginTag{
    }

    void attach(PluginBinding binding);
    void detach(PluginBinding binding);
}
