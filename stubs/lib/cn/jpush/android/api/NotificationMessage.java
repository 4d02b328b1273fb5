/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: a
 * notification as JPushMessageReceiver reads it from the broadcast.
 */
package cn.jpush.android.api;

/**
 * Carries no title, content or extras, unlike JPush's NotificationMessage.
 */
public class NotificationMessage {
}
