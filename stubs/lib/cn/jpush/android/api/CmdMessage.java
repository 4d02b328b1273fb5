/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: the type of
 * JPushMessageReceiver.onCommandResult; this stand-in runs no commands, so it carries nothing.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
