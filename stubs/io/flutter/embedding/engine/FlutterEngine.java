// Stand-in for the Flutter engine: holds the Dart executor, whose messenger joins the app to Dart.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    /**
     * Unlike Flutter's FlutterEngine, this one loads no native code and starts no Dart.
     */
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor h() {
        return dartExecutor;
    }
}
