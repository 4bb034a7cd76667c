/*
 * Holds two key/secret string pairs, each field starting empty, not null.
 */
package com.mx.pelrivio.data;

public class KeyPage {

    public String umKey = "";
    public String umSecret = "";
    public String wxKey = "";
    public String wxSecret = "";
}
