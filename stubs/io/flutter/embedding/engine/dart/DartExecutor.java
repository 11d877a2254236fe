// Stand-in for the Flutter engine's Dart executor: the app's messenger and, joined to it, Dart's.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger app = new BinaryMessenger();
    /**
     * Flutter has no such partner messenger; here Dart is played in-process.
     */
    private final BinaryMessenger dart = new BinaryMessenger(app);

    /** The messenger of the app's channels. */
    public BinaryMessenger k() {
        return app;
    }

    /** The Dart side of the same messenger: channels made on it play the Dart code. */
    public BinaryMessenger dart() {
        return dart;
    }
}
