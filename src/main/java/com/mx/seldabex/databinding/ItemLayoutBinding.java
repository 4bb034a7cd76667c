/*
 * Wraps the item_layout tree and exposes its root twice, through getRoot and as the child field,
 * plus the tv_name text view. The inflate overloads delegate to bind, which fails with the missing
 * ID's name if tv_name is absent.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ItemLayoutBinding implements ViewBinding
{
    private final LinearLayout rootView;
    /**
     * Same object as rootView: bind casts the root itself rather than searching for a descendant.
     */
    public final LinearLayout child;
    public final TextView tvName;

    private ItemLayoutBinding(LinearLayout rootView, LinearLayout child, TextView tvName)
    {
        this.rootView = rootView;
        this.child = child;
        this.tvName = tvName;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static ItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static ItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * The cast to LinearLayout happens before the lookup, so a root of another type throws
     * ClassCastException even if tv_name exists.
     */
    public static ItemLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            LinearLayout child = (LinearLayout) rootView;
            
            TextView tvName = rootView.findViewById(R.id.tv_name);
            if (tvName == null) {
                id = R.id.tv_name;
                break missingId;
            }
            
            return new ItemLayoutBinding((LinearLayout) rootView, child, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
