// Stand-in for the Flutter engine's messenger: one side of the app-Dart link, with the handlers set on it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a class here; Flutter's BinaryMessenger is an interface.
 */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    BinaryMessenger other;

    public BinaryMessenger() {
    }

    public BinaryMessenger(BinaryMessenger other) {
        this.other = other;
        other.other = this;
    }
}
