/*
 * Receives one success flag; as a boxed Boolean it can be null.
 */
package com.mx.pelrivio.callback;

public interface LogoutCallBack {

    void onOut(Boolean succ);
}
