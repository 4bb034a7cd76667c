/*
 * Wraps the item_select layout, whose root is a ConstraintLayout, and exposes its tv text view.
 * Both inflate overloads end in bind, which throws a NullPointerException naming the tv resource
 * when that child cannot be found.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ItemSelectBinding implements ViewBinding
{
    private final ConstraintLayout rootView;
    public final TextView tv;

    private ItemSelectBinding(ConstraintLayout rootView, TextView tv)
    {
        this.rootView = rootView;
        this.tv = tv;
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static ItemSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * The root is always inflated detached and attached manually afterwards. Parent supplies
     * layout params and must be non-null whenever attachToParent is true.
     */
    public static ItemSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * id is written only on the failure path before breaking out. A root that is not a
     * ConstraintLayout fails the cast even when tv exists.
     */
    public static ItemSelectBinding bind(View rootView) {
        int id;
        missingId: {
            TextView tv = rootView.findViewById(R.id.tv);
            if (tv == null) {
                id = R.id.tv;
                break missingId;
            }
            
            return new ItemSelectBinding((ConstraintLayout) rootView, tv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
