/*
 * Drives MainActivity under Robolectric to replay one call that Dart would make, then prints the
 * reply and what the app did in response. Bluetooth is switched on in the shadow adapter before
 * the activity is built. A printing handler is then set on the Dart side of the messenger reached
 * through H().h().dart(), so calls the app sends back to Dart are logged. The call itself is
 * assembled from system properties and sent on the requested channel. The main looper is idled so
 * that posted work runs, and the test finally reports any activity the app started and the last
 * BLE advertising data.
 */
package com.calvirio.hstudio;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.HexCodec;
import io.flutter.plugin.common.MethodChannel;

/**
 * The start: launches MainActivity with Bluetooth on and plays Dart for one call, given as
 * -Dchannel=... -Dmethod=... and one -Darg.KEY=VALUE per argument ({files} is the app's files
 * folder). Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // This comes before setup() so that the activity's creation already sees an enabled
        // adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app's invokeMethod looks up handlers on the opposite messenger under the same
        // channel name. Without this handler, the app's calls to this channel would get
        // notImplemented instead of being printed.
        new MethodChannel(activity.H().h().dart(), "com.calvirio.templater/method_channel")
                .setMethodCallHandler((call, result) ->
                        System.out.println("Dart received: " + call.method + " " + call.arguments));

        Map<String, Object> args = new HashMap<>();
        // Only properties prefixed "arg." become arguments, and substring(4) strips the prefix.
        // For example, -Darg.path={files}/a.png gives key "path" with the files folder path
        // followed by /a.png. Every value stays a String.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("arg.")) {
                args.put(key.substring(4), System.getProperty(key)
                        .replace("{files}", activity.getFilesDir().getPath()));
            }
        }
        // A missing -Dmethod sends an empty method name. A missing -Dchannel names a channel with
        // an empty name.
        String method = System.getProperty("method", "");
        System.out.println("Dart calls: " + method + " " + args);
        new MethodChannel(activity.H().h().dart(), System.getProperty("channel", ""))
                .invokeMethod(method, args, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("reply: success(" + result + ")");
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("reply: error(" + errorCode + ", " + errorMessage + ")");
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("reply: notImplemented()");
                    }
                });
        // idleFor runs tasks posted with delays of up to 200 ms. The following idle() then runs
        // whatever those tasks queued for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(Looper.getMainLooper()).idle();

        // The result is null when the app started no activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started activity: " + started.getAction());
            // A wrapper intent, such as a chooser, carries the real intent in EXTRA_INTENT. Its
            // action, type, flags and stream are what show what was shared.
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                System.out.println("  inner: " + inner.getAction() + " type " + inner.getType()
                        + " flags 0x" + Integer.toHexString(inner.getFlags())
                        + " stream " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
            }
        }
        // The result is null when the app never started advertising.
        AdvertiseData advertised = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser())
                .getLastAdvertisingData();
        if (advertised != null) {
            System.out.println("advertised manufacturer data: "
                    + HexCodec.bytesToHex(advertised.getManufacturerSpecificData().valueAt(0)));
        }
    }
}
