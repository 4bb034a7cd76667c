/*
 * Keeps a single non-cancelable loading dialog in a static field. showLoading creates or reuses it
 * and shows it, hideLoading dismisses it and drops the reference, and getLoadingProgressDialog
 * returns it only while it is on screen. The text from setContent reaches the view in onCreate, so
 * it must be set before the dialog is first shown.
 */
package com.zm.common.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zm.common.R;

public class LoadingProgressDialog extends Dialog {

    /**
     * Shared by all static calls; null after hideLoading until the next showLoading.
     */
    private static LoadingProgressDialog mLoadingProgressDialog;
    private String content;
    private TextView tvContent;

    public LoadingProgressDialog(@NonNull Context context) {
        super(context, R.style.WrapContentDialog);
        content = "图像处理中...";
    }

    public LoadingProgressDialog setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lodaing_progress);
        tvContent = findViewById(R.id.tv_content);
        // Shows the constructor's default text unless setContent replaced it before the first
        // show.
        tvContent.setText(content);

        // Neither an outside touch nor back closes it, so it stays until hideLoading or a direct
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static void showLoading(Context context){
        // A dialog left from another activity is not reused: its window belongs to that one.
        if (mLoadingProgressDialog==null || mLoadingProgressDialog.getOwnerActivity() != context) {
            mLoadingProgressDialog = new LoadingProgressDialog(context);
        }
        // A dialog that is already visible is not shown a second time.
        if (!mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.show();
        }
    }

    public static void hideLoading(){
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading always builds a
        // new one.
        mLoadingProgressDialog = null;
    }

    public static LoadingProgressDialog getLoadingProgressDialog() {
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            return mLoadingProgressDialog;
        }
        return null;
    }
}
