/*
 * Wraps the layout_paged_lv_footer tree, whose root LinearLayout is also exposed as loadLayout.
 * Unlike bindings with child lookups, bind has no failure path for missing views; it only rejects
 * a null root.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

import java.util.Objects;

public final class LayoutPagedLvFooterBinding implements ViewBinding
{
    private final LinearLayout rootView;
    /**
     * Refers to the root itself, not a descendant.
     */
    public final LinearLayout loadLayout;

    private LayoutPagedLvFooterBinding(LinearLayout rootView, LinearLayout loadLayout)
    {
        this.rootView = rootView;
        this.loadLayout = loadLayout;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static LayoutPagedLvFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static LayoutPagedLvFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_paged_lv_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static LayoutPagedLvFooterBinding bind(View rootView) {
        // Throws NullPointerException with the message rootView before the cast. Without it, a
        // null argument would cast without error and yield a binding holding null.
        Objects.requireNonNull(rootView, "rootView");
        LinearLayout loadLayout = (LinearLayout) rootView;

        return new LayoutPagedLvFooterBinding((LinearLayout) rootView, loadLayout);
    }
}
