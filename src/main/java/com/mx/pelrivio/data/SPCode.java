/*
 * Key names for stored user values; each constant equals its own name.
 */
package com.mx.pelrivio.data;

public class SPCode {

    public final static String USER_ID = "USER_ID";
    public final static String USERINFO = "USERINFO";
}
