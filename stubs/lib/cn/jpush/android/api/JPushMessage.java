/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: the result of
 * an alias operation, handed to JPushMessageReceiver.onAliasOperatorResult.
 */
package cn.jpush.android.api;

/**
 * Carries no alias, sequence or error code, unlike JPush's JPushMessage.
 */
public class JPushMessage {
}
