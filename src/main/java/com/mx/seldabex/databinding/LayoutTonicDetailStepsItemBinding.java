/*
 * Wraps the layout_tonic_detail_steps_item layout, whose whole content is a single TextView at the
 * root. Callers reach that text view through getRoot, since no separate field exists.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

import java.util.Objects;

public final class LayoutTonicDetailStepsItemBinding implements ViewBinding
{
    private final TextView rootView;

    private LayoutTonicDetailStepsItemBinding(TextView rootView)
    {
        this.rootView = rootView;
    }
    
    @Override
    public TextView getRoot() {
        return rootView;
    }
    
    public static LayoutTonicDetailStepsItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * parent must be non-null when attachToParent is true, since the root is added to it after
     * inflation.
     */
    public static LayoutTonicDetailStepsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tonic_detail_steps_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * A null root is rejected with a NullPointerException; any root that is not a TextView fails
     * the cast with ClassCastException.
     */
    public static LayoutTonicDetailStepsItemBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        return new LayoutTonicDetailStepsItemBinding((TextView) rootView);
    }
}
