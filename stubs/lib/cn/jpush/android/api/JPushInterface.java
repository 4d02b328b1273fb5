/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: there is no
 * push server. The registration id (made once per install) and the alias are kept in the app's
 * SharedPreferences; each alias change is reported as a broadcast to the app's JPushMessageReceiver
 * (extras described there). Pushes reach the app the same way, as broadcasts.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String PREFS = "cn.jpush.android";
    private static boolean debugMode;

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** 每次安装生成一次，之后不变 */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        // The id is made here at once and is never empty, unlike JPush, which gives an empty id
        // until its server has registered the device.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        sendAliasResult(context, "set", sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        sendAliasResult(context, "delete", sequence, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void sendAliasResult(Context context, String operation, int sequence, String alias) {
        if (debugMode) {
            Log.d("JPush", operation + " alias " + alias + ", sequence " + sequence);
        }
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_ALIAS);
        context.sendBroadcast(intent);
    }
}
