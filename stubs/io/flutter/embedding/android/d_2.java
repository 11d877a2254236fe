// Stand-in for the Flutter engine's activity (not the engine): creates the engine and hands it to v().
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class d_2 extends Activity {
    private FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        v(engine);
    }

    /** Lets the app configure the engine, as the Flutter activity does while it is created. */
    public void v(FlutterEngine flutterEngine) {
    }

    public FlutterEngine H() {
        return engine;
    }
}
