// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk): the fields the app reads.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String content;
    public String topic;
    public String alias;
    public String userAccount;
}
