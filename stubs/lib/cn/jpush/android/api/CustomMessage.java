/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: a custom
 * (pass-through) message as JPushMessageReceiver reads it from the broadcast.
 */
package cn.jpush.android.api;

public class CustomMessage {
    /**
     * Only the text; JPush's CustomMessage also carries title, extras and message id.
     */
    public String message;

    public CustomMessage(String message) {
        this.message = message;
    }
}
