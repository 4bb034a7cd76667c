/*
 * Wraps the layout_tonic_main_fragment tree and exposes its root ConstraintLayout twice, through
 * getRoot and as constraintLayout, along with the lv list view of type TonicPagedListView. The
 * inflate overloads end in bind, which requires lv to be present and otherwise throws naming its
 * ID.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.mx.seldabex.tonic.TonicPagedListView;

public final class LayoutTonicMainFragmentBinding implements ViewBinding
{
    private final ConstraintLayout rootView;
    /**
     * The root itself, cast in bind; not a separate descendant.
     */
    public final ConstraintLayout constraintLayout;
    public final TonicPagedListView lv;

    private LayoutTonicMainFragmentBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout, TonicPagedListView lv)
    {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.lv = lv;
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static LayoutTonicMainFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * parent must be non-null whenever attachToParent is true.
     */
    public static LayoutTonicMainFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tonic_main_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static LayoutTonicMainFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            
            // The generic findViewById infers TonicPagedListView here, so a view with this ID of
            // another type fails with ClassCastException at this assignment.
            TonicPagedListView lv = rootView.findViewById(R.id.lv);
            if (lv == null) {
                id = R.id.lv;
                break missingId;
            }
            
            return new LayoutTonicMainFragmentBinding((ConstraintLayout) rootView, constraintLayout, lv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
