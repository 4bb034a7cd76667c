/*
 * Empty subclass placing the shared WeChat callback activity in this wxapi package.
 */
package com.mx.seldabex.wxapi;

public class WXEntryActivity extends com.mx.pelrivio.ui.WXEntryActivity {
}
