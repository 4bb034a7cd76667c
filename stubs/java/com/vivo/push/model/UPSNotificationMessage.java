// Stand-in for the vivo push SDK's notification (com.vivo.push.model): the fields the app reads.
package com.vivo.push.model;

public class UPSNotificationMessage {
    public long msgId;
    /** The custom content of the push, JSON or empty. */
    public String skipContent = "";
}
