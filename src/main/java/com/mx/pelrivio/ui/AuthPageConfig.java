/*
 * Contract for the one-key login auth page: custom layout delegate, page setup, lifecycle hooks
 * and checkbox state.
 */
package com.mx.pelrivio.ui;

import com.umeng.umverify.view.UMAbstractPnsViewDelegate;

public interface AuthPageConfig {

    boolean getCheck();

    void configAuthPage();

    void setUmAbstractPnsViewDelegate(int layout,
                                     UMAbstractPnsViewDelegate umAbstractPnsViewDelegate);

    void onResume();

    void release();
}
