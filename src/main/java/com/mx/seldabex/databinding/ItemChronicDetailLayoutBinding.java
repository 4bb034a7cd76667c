/*
 * Wraps the item_chronic_detail_layout tree and exposes its single title text view. Either inflate
 * overload ends in bind, which checks that the title child exists and otherwise throws with that
 * ID's resource name.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ItemChronicDetailLayoutBinding implements ViewBinding
{
    private final LinearLayout rootView;
    public final TextView title;

    private ItemChronicDetailLayoutBinding(LinearLayout rootView, TextView title)
    {
        this.rootView = rootView;
        this.title = title;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static ItemChronicDetailLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflation never attaches directly; when attachToParent is true the root is added to parent
     * afterwards, so parent must then be non-null.
     */
    public static ItemChronicDetailLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chronic_detail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * The labeled block sends the not-found case to one shared throw, and id is assigned only on
     * that path. The root must be a LinearLayout for the cast on success.
     */
    public static ItemChronicDetailLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }
            
            return new ItemChronicDetailLayoutBinding((LinearLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
