// Stand-in for the Xiaomi push SDK's command result (com.xiaomi.mipush.sdk): the fields the app reads.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    /** "register", "set-alias", "subscribe-topic", ... */
    public String command;
    public List<String> commandArguments;
    /** 0 for success. */
    public long resultCode;
}
