/*
 * Wraps the item_new0 layout and exposes its one text view. Both inflate overloads end in bind,
 * which requires a descendant with ID text and otherwise throws a NullPointerException naming that
 * resource.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ItemNew0Binding implements ViewBinding
{
    private final LinearLayout rootView;
    public final TextView text;

    private ItemNew0Binding(LinearLayout rootView, TextView text)
    {
        this.rootView = rootView;
        this.text = text;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static ItemNew0Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * The root is inflated unattached and added to parent only when asked, so parent must be
     * non-null when attachToParent is true.
     */
    public static ItemNew0Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_new0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * findViewById searches the root and its descendants. The root must be a LinearLayout for the
     * cast on the success path.
     */
    public static ItemNew0Binding bind(View rootView) {
        int id;
        missingId: {
            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }
            
            return new ItemNew0Binding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
