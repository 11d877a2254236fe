/*
 * Drives the real MainActivity under Robolectric by calling its method channels from the Dart
 * side. It checks the replies, the started intents, the printed output, the advertisement recorded
 * by the shadow advertiser, and the messages the app sends back to Dart. Each test gets a freshly
 * set-up activity and a recorder on the channel that the app uses to call Dart.
 */
package com.calvirio.hstudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.HexCodec;
import io.flutter.plugin.common.MethodChannel;

/** Plays Dart against the real MainActivity on the Flutter engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    /**
     * Each call the app makes to Dart, as method:arguments, in the order received.
     */
    private final List<String> dartReceived = new ArrayList<>();

    /** Records the reply that the app gives to one call. */
    static class Reply implements MethodChannel.Result {
        /**
         * Stays null until a reply arrives, so a handler that never answers leaves it null.
         */
        String kind;
        Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            value = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Recording here is how the tests see what the app pushes to Dart, including broadcast
        // outcomes.
        new MethodChannel(activity.H().h().dart(), "com.calvirio.templater/method_channel")
                .setMethodCallHandler((call, result) -> dartReceived.add(call.method + ":" + call.arguments));
    }

    private Reply call(String channel, String method, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // keyValues must come in pairs; an odd count reads past the end and throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        Reply reply = new Reply();
        new MethodChannel(activity.H().h().dart(), channel).invokeMethod(method, args, reply);
        return reply;
    }

    @Test
    public void shareTempleFileStartsChooserWithContentUri() {
        // The file is never created; only its path is sent.
        File file = new File(activity.getFilesDir(), "labels.xlsx");
        Reply reply = call("com.calvirio.templater.share", "shareTempleFile", "uri", file.getPath());

        assertEquals("success", reply.kind);
        assertNull(reply.value);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A file under getFilesDir maps to the files/ path under the file provider's authority.
        assertEquals("content://com.calvirio.hstudio.fileprovider/files/labels.xlsx", uri.toString());
    }

    @Test
    public void getMacReachesItsHandlerAndSendsNoReply() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        Reply reply;
        // System.out is captured to read the handler's prints, and the finally block restores it
        // even if the call throws.
        try {
            reply = call("com.calvirio.templater.cmd", "getMac");
        } finally {
            System.setOut(out);
        }
        assertEquals("getMac1\ngetMac2\ngetMac3\n", printed.toString().replace("\r", ""));
        // The handler prints three lines but never answers, so kind stays null.
        assertNull(reply.kind);
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        for (String channel : new String[] {"com.calvirio.templater/ble", "com.calvirio.templater.cmd",
                "com.calvirio.templater.share"}) {
            // The channel name is the assertion message, so a failure names the channel.
            assertEquals(channel, "notImplemented", call(channel, "nothing").kind);
        }
    }

    private Reply broadcast(String id, String sendMsg, String passWord) {
        Reply reply = call("com.calvirio.templater/ble", "startBlueBroadCast",
                "id", id, "sendMsg", sendMsg, "sendType", "01", "passWord", passWord);
        // Lets 200 ms pass on the main looper and runs what is due, so notifications posted there
        // reach Dart before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private static AdvertiseData advertised() {
        // Null when nothing has been advertised in this test.
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData();
    }

    @Test
    public void startBlueBroadCastAdvertisesTypeReversedIdAndCiphertext() throws Exception {
        // The id mixes lower-case and upper-case digits, so both must decode.
        Reply reply = broadcast("aa:BB:cc:DD", "hello", "secret");
        assertEquals("success", reply.kind);
        assertNull(reply.value);
        byte[] sent = advertised().getManufacturerSpecificData().get(0xFFFF);

        // Type 01 comes first, then the id segments last first: DD CC BB AA.
        assertArrayEquals(new byte[] {0x01, (byte) 0xDD, (byte) 0xCC, (byte) 0xBB, (byte) 0xAA},
                Arrays.copyOf(sent, 5));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is "secret" padded with zeros to 16 bytes, and the IV is zero; everything after
        // the 5 header bytes must decrypt to the message.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("secret".getBytes(), 16), "AES"),
                new IvParameterSpec(new byte[16]));
        assertEquals("hello", new String(cipher.doFinal(Arrays.copyOfRange(sent, 5, sent.length))));
        // Exactly one message reaches Dart, on method belDevideState, and it carries the
        // advertised bytes in hex.
        assertEquals(List.of("belDevideState:broadcast started: " + HexCodec.bytesToHex(sent)), dartReceived);
    }

    @Test
    public void startBlueBroadCastReportsFailures() {
        // A null id gets an error reply and the app neither advertises nor tells Dart.
        assertEquals("error", broadcast(null, "hello", "secret").kind);
        assertNull(advertised());
        assertEquals(List.of(), dartReceived);

        // An empty password is refused before any advertising, and the refusal reaches Dart.
        broadcast("aa:BB:cc:DD", "hello", "");
        assertNull(advertised());
        assertEquals(List.of("belDevideState:broadcast not sent: message or password is empty"), dartReceived);

        dartReceived.clear();
        // 32 message bytes pad to 48 bytes of ciphertext, so with the 5 header bytes the payload
        // is 53 bytes, more than a legacy advertisement's 31 bytes; the test expects error 1.
        broadcast("aa:BB:cc:DD", "a message of 32 bytes ciphertext", "secret");
        assertEquals(List.of("belDevideState:broadcast failed: error 1"), dartReceived);
    }
}
