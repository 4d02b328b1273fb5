/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: a
 * notification as JPushMessageReceiver reads it from the broadcast.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String title;
    public String content;
    public String extras;

    public NotificationMessage(String title, String content, String extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }
}
