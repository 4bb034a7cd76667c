/*
 * Wraps the layout_tonic_more_tag_lv tree and exposes four text views, tag1st through tag4st. The
 * inflate overloads delegate to bind, which looks the four up in order and stops at the first
 * missing one. It then throws a NullPointerException that names that view's resource. A returned
 * binding therefore has all four fields non-null.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class LayoutTonicMoreTagLvBinding implements ViewBinding
{
    private final LinearLayout rootView;
    public final TextView tag1st;
    public final TextView tag2st;
    public final TextView tag3st;
    public final TextView tag4st;

    private LayoutTonicMoreTagLvBinding(LinearLayout rootView, TextView tag1st, TextView tag2st, TextView tag3st, TextView tag4st)
    {
        this.rootView = rootView;
        this.tag1st = tag1st;
        this.tag2st = tag2st;
        this.tag3st = tag3st;
        this.tag4st = tag4st;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static LayoutTonicMoreTagLvBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * With attachToParent true, parent must be non-null, because the root is added to it after
     * inflation.
     */
    public static LayoutTonicMoreTagLvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tonic_more_tag_lv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * The lookups are nested, so each runs only if the previous one succeeded. Example: if tag_1st
     * and tag_2st are found but tag_3st is missing, id becomes R.id.tag_3st and tag_4st is never
     * searched. The message then names the tag_3st resource.
     */
    public static LayoutTonicMoreTagLvBinding bind(View rootView) {
        int id;
        missingId: {
            TextView tag1st = rootView.findViewById(R.id.tag_1st);
            if (tag1st != null) {
                TextView tag2st = rootView.findViewById(R.id.tag_2st);
                if (tag2st != null) {
                    TextView tag3st = rootView.findViewById(R.id.tag_3st);
                    if (tag3st != null) {
                        TextView tag4st = rootView.findViewById(R.id.tag_4st);
                        if (tag4st != null) {
                            return new LayoutTonicMoreTagLvBinding((LinearLayout) rootView, tag1st, tag2st, tag3st, tag4st);
                        }
                        else {
                            id = R.id.tag_4st;
                        }
                    }
                    else {
                        id = R.id.tag_3st;
                    }
                }
                else {
                    id = R.id.tag_2st;
                }
            }
            else {
                id = R.id.tag_1st;
            }
            
            // Reached only after some lookup returned null; the case where all four are found
            // returns inside the innermost branch.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
