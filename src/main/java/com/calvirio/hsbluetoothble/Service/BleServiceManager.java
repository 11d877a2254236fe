/*
 * Builds a manufacturer-data payload from a hex type, a colon-separated hex id and an
 * AES-encrypted message, then starts it as a non-connectable, low-latency BLE advertisement. One
 * shared instance holds the context, the listener, the advertiser and the callback of the current
 * advertisement. setContext must come before bind, and bind before sendCommand, or the send is
 * refused. Each outcome, whether rejected input or the advertiser's start result, is posted to the
 * main thread, logged and passed to the listener.
 */
package com.calvirio.hsbluetoothble.Service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.util.AesCipher;
import app.util.HexCodec;
import app.util.Logger;

/**
 * Broadcasts label commands as BLE advertisements and reports each outcome to its listener.
 */
public class BleServiceManager {

    public interface ServiceListener {
        void onMessage(String msg);
    }

    private static final String TAG = "BleServiceManager";
    private static final int COMPANY_ID = 0xFFFF;
    private static BleServiceManager instance;

    private Context context;
    private ServiceListener listener;
    private BluetoothLeAdvertiser advertiser;
    /**
     * Kept because stopAdvertising needs the same callback object that started the advertisement;
     * null until the first accepted send.
     */
    private AdvertiseCallback running;

    public static synchronized BleServiceManager getInstance() {
        if (instance == null) {
            instance = new BleServiceManager();
        }
        return instance;
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Takes the LE advertiser of the system adapter; there is none without an adapter or while
     * Bluetooth is off.
     */
    public void bind() {
        // Throws if setContext was never called, because context is used directly.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
    }

    /**
     * Advertises sendType's bytes, the id's segments in reverse order and the AES-encrypted
     * message as manufacturer data.
     */
    public void sendCommand(String sendMsg, String id, String sendType, String passWord) {
        // Also null when bind was never called.
        if (advertiser == null) {
            notify("broadcast not sent: no BLE advertiser (Bluetooth off or missing)");
            return;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] type = hexToBytes(sendType);
        if (type == null) {
            notify("broadcast not sent: sendType is not hex: " + sendType);
            return;
        }
        data.write(type, 0, type.length);
        // id must not be null. String.split drops trailing empty strings, so "aa:" gives one
        // segment, but an empty middle segment, as in "aa::bb", fails hexToBytes and stops the
        // send.
        String[] splits = id.split(":");
        // Segments are written last first, so type 01 and id "aa:BB:cc:DD" give 01 DD CC BB AA.
        for (int i = splits.length - 1; i >= 0; i--) {
            byte[] segment = hexToBytes(splits[i]);
            if (segment == null) {
                notify("broadcast not sent: id is not hex: " + id);
                return;
            }
            data.write(segment, 0, segment.length);
        }
        // passWord must not be null; a null result stops the send before the running advertisement
        // is touched.
        byte[] encrypted = AesCipher.encryptAes(sendMsg, passWord.getBytes(StandardCharsets.UTF_8));
        if (encrypted == null) {
            notify("broadcast not sent: message or password is empty");
            return;
        }
        data.write(encrypted, 0, encrypted.length);
        byte[] sent = data.toByteArray();

        // The previous advertisement is stopped only after every input has passed its check, so a
        // rejected command leaves the earlier broadcast running and an accepted one replaces it.
        if (running != null) {
            advertiser.stopAdvertising(running);
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false)
                .build();
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(COMPANY_ID, sent)
                .build();
        running = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                // Qualified because, inside the anonymous callback, the bare name notify would
                // resolve to Object's no-argument notify and not compile.
                BleServiceManager.this.notify("broadcast started: " + HexCodec.bytesToHex(sent));
            }

            @Override
            public void onStartFailure(int errorCode) {
                BleServiceManager.this.notify("broadcast failed: error " + errorCode);
            }
        };
        advertiser.startAdvertising(settings, advertiseData, running);
    }

    private static byte[] hexToBytes(String hex) {
        // Upper-casing with Locale.ROOT turns "aa" into "AA" whatever the device locale; null
        // stays null.
        return hex == null ? null : HexCodec.hexToBytes(hex.toUpperCase(Locale.ROOT));
    }

    /**
     * Posted, so that a listener set after sendCommand returns still gets the message.
     */
    private void notify(String msg) {
        // Runs on the main thread, so the listener is always called there, whether notify came
        // from sendCommand or from an advertiser callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            Logger.logMessage(TAG, msg);
            if (listener != null) {
                listener.onMessage(msg);
            }
        });
    }
}
