/*
 * Wraps the layout_tonic_more_tag_dropdown tree and exposes its listview child. Both inflate
 * overloads end in bind. It throws a NullPointerException naming the listview ID when that child
 * is absent, and otherwise returns a binding with the root cast to LinearLayout.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class LayoutTonicMoreTagDropdownBinding implements ViewBinding
{
    private final LinearLayout rootView;
    public final ListView listview;

    private LayoutTonicMoreTagDropdownBinding(LinearLayout rootView, ListView listview)
    {
        this.rootView = rootView;
        this.listview = listview;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static LayoutTonicMoreTagDropdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflates detached and only then adds the root to parent if requested. Parent supplies layout
     * params and must be non-null when attachToParent is true.
     */
    public static LayoutTonicMoreTagDropdownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tonic_more_tag_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * id is assigned only on the failure path, just before the break to the shared throw.
     */
    public static LayoutTonicMoreTagDropdownBinding bind(View rootView) {
        int id;
        missingId: {
            ListView listview = rootView.findViewById(R.id.listview);
            if (listview == null) {
                id = R.id.listview;
                break missingId;
            }
            
            return new LayoutTonicMoreTagDropdownBinding((LinearLayout) rootView, listview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
