// Stand-in for the Flutter engine's method channel: a named link from one messenger side to the other.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /** Calls the handler that the other side set on this channel's name, as the engine does. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        MethodCallHandler handler = messenger.other.handlers.get(name);
        if (handler == null) {
            callback.notImplemented();
            return;
        }
        try {
            // Runs the handler at once on the caller's thread, whereas Flutter encodes the call
            // and delivers the reply asynchronously.
            handler.onMethodCall(new MethodCall(method, arguments), callback);
        } catch (RuntimeException e) {
            callback.error("error", e.getMessage(), null);
        }
    }
}
