/*
 * Wraps the item_new1 layout and exposes its single text view. The inflate overloads delegate to
 * bind, which returns a binding only when a child with ID text exists and otherwise throws with
 * that resource's name.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ItemNew1Binding implements ViewBinding
{
    private final LinearLayout rootView;
    public final TextView text;

    private ItemNew1Binding(LinearLayout rootView, TextView text)
    {
        this.rootView = rootView;
        this.text = text;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static ItemNew1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflates without attaching, then adds the root to parent by hand if attachToParent is true;
     * in that case parent must be non-null.
     */
    public static ItemNew1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_new1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * On a missing text view, id is set just before the break so that the shared throw can name
     * the resource. On success the root is cast to LinearLayout.
     */
    public static ItemNew1Binding bind(View rootView) {
        int id;
        missingId: {
            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }
            
            return new ItemNew1Binding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
