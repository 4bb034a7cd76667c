/*
 * Wraps the layout_tag_listview_item tree, whose root is a LinearLayout with no child views the
 * binding needs. The inflate overloads delegate to bind, which only checks for null and casts.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

import java.util.Objects;

public final class LayoutTagListviewItemBinding implements ViewBinding
{
    private final LinearLayout rootView;

    private LayoutTagListviewItemBinding(LinearLayout rootView)
    {
        this.rootView = rootView;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static LayoutTagListviewItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static LayoutTagListviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tag_listview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static LayoutTagListviewItemBinding bind(View rootView) {
        // Without this check, a null argument would cast without error and produce a binding whose
        // getRoot returns null.
        Objects.requireNonNull(rootView, "rootView");

        return new LayoutTagListviewItemBinding((LinearLayout) rootView);
    }
}
