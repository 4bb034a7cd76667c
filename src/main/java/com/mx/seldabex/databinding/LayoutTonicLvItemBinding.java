/*
 * Wraps the layout_tonic_lv_item tree and exposes its effect, idx and title text views. Both
 * inflate overloads end in bind, which looks the three children up in that order and throws naming
 * the first one that is absent.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class LayoutTonicLvItemBinding implements ViewBinding
{
    private final LinearLayout rootView;
    public final TextView effect;
    public final TextView idx;
    public final TextView title;

    private LayoutTonicLvItemBinding(LinearLayout rootView, TextView effect, TextView idx, TextView title)
    {
        this.rootView = rootView;
        this.effect = effect;
        this.idx = idx;
        this.title = title;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static LayoutTonicLvItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Always inflated detached; the manual addView when attachToParent is true requires a non-null
     * parent.
     */
    public static LayoutTonicLvItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tonic_lv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Each else branch records the ID of the lookup that failed, and later lookups are skipped.
     * Example: if effect is found and idx is missing, id becomes R.id.idx, title is never
     * searched, and the message names the idx resource.
     */
    public static LayoutTonicLvItemBinding bind(View rootView) {
        int id;
        missingId: {
            TextView effect = rootView.findViewById(R.id.effect);
            if (effect != null) {
                TextView idx = rootView.findViewById(R.id.idx);
                if (idx != null) {
                    TextView title = rootView.findViewById(R.id.title);
                    if (title != null) {
                        return new LayoutTonicLvItemBinding((LinearLayout) rootView, effect, idx, title);
                    }
                    else {
                        id = R.id.title;
                    }
                }
                else {
                    id = R.id.idx;
                }
            }
            else {
                id = R.id.effect;
            }
            
            // Only reached when one of the three lookups returned null, because the success path
            // returns from the innermost branch.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
