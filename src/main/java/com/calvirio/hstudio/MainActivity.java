/*
 * Bridges Dart code to native Android features over Flutter method channels registered in v. The
 * ble channel binds BleServiceManager and, after a 200 ms delay, sends a command and forwards each
 * message from the manager back to Dart on the static outgoing channel as "belDevideState". The
 * cmd channel handles "getMac", which only prints trace lines. The share channel offers a file to
 * other apps as an Excel spreadsheet. The static channel is assigned in v, so v must have run
 * before the BLE listener forwards anything.
 */
package com.calvirio.hstudio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.calvirio.hsbluetoothble.Service.BleServiceManager;

import io.flutter.embedding.android.d_2;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;

public class MainActivity extends d_2 {

    /** 共享文件*/
    private void shareExcelFile(Context context, String uri) {
        Uri excelUri;
        // The argument is used as a filesystem path such as a path ending in "report.xlsx", not
        // parsed as a URI string.
        File file = new File(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            excelUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            excelUri = Uri.fromFile(file);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, excelUri);
        shareIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); // Excel文件类型

        // Lets whichever app the user picks read the content URI without holding storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser asks the user every time instead of reusing a default app for this MIME
        // type.
        startActivity(Intent.createChooser(shareIntent, "Share Excel File"));
    }

    /**
     * Static so the anonymous BLE listener can reach it; it stays null until v has run, and v
     * replaces it if run again.
     */
    private static MethodChannel methodChannel;

    public void getMac(MethodCall call, MethodChannel.Result result){
            try{
                // Prints a trace line and does nothing with call or result.
                System.out.println("getMac3");
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    public void startBroadcast(MethodCall call, MethodChannel.Result result){
        // Each argument is null if Dart omitted it.
        String id = call.argument("id");
        String sendMsg = call.argument("sendMsg");
        String sendType = call.argument("sendType");
        String passWord = call.argument("passWord");
        BleServiceManager.getInstance().setContext(MainActivity.this);
        BleServiceManager.getInstance().bind();
        // Handler() binds to the calling thread's looper, and channel handlers run on the main
        // thread, so the delayed work also runs there, 200 ms after bind() is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Walks the id segments in reverse; the segments are not used further
                    String[] splits = id.split(":");
                    for (int i = splits.length -1; i >= 0; i--) {
                        String split = splits[i];
                    }
                    // If id is null, split throws before this line. The exception is caught,
                    // printed and replied as an error, so no command is sent.
                    BleServiceManager.getInstance().sendCommand(sendMsg,id,sendType, passWord);
                    // A listener is registered on every call, after the command is sent.
                    BleServiceManager.getInstance().setListener(new BleServiceManager.ServiceListener() {
                        @Override
                        public void onMessage(String msg) {
                            Log.e("获取到SDK数据",msg);
                            // Forwards each raw message to Dart; the Dart side's reply is ignored.
                            methodChannel.invokeMethod("belDevideState", msg, new MethodChannel.Result() {
                                @Override
                                public void success(Object result) {

                                }

                                @Override
                                public void error(String errorCode, String errorMessage, Object errorDetails) {

                                }

                                @Override
                                public void notImplemented() {

                                }
                            });
                        }
                    });
                    // Success only means the command was handed to the manager; its outcome
                    // comes as "belDevideState".
                    result.success(null);
                } catch (Exception e){
                    e.printStackTrace();
                    // The Dart side sees error code "startBlueBroadCast" with the exception's
                    // message.
                    result.error("startBlueBroadCast", e.getMessage(), null);
                }
            }
        },200);
    }
    @Override
    public void v(FlutterEngine flutterEngine) {
        // Plugins are registered before this activity adds its own channels.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // Outgoing only: no handler is set, so Dart cannot call into Android on this channel.
        methodChannel = new MethodChannel(H().h().k(), "com.calvirio.templater/method_channel");
        // Only "startBlueBroadCast" is handled; any other method gets notImplemented.
        new MethodChannel(H().h().k(), "com.calvirio.templater/ble")
                .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        switch (call.method){
                            case "startBlueBroadCast":
                                startBroadcast(call,result);
                                break;
                            default:
                                result.notImplemented();
                        }
                    }
                });
        new MethodChannel(H().h().k(), "com.calvirio.templater.cmd")
                .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        // Printed for every call on this channel, before the method name is
                        // checked.
                        System.out.println("getMac1");
                        switch (call.method){
                            case "getMac":
                                System.out.println("getMac2");
                                getMac(call,result);
                                break;
                            default:
                                result.notImplemented();
                        }
                    }
                });
        new MethodChannel(H().h().k(), "com.calvirio.templater.share").setMethodCallHandler(new MethodChannel.MethodCallHandler() {            @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            switch (call.method){
                case "shareTempleFile":
                    String uri = call.argument("uri");
                    // The application context is used only to build the URI; the chooser itself is
                    // started from this activity.
                    shareExcelFile(getApplicationContext(),uri);
                    // Replies as soon as the chooser is launched, not when sharing finishes.
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
            }
        }
        });
    }
}
