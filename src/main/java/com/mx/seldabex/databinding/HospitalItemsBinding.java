/*
 * Inflates or wraps the hospital_items layout and exposes its eight child views as public final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which looks up each child by ID in a fixed order and throws if any is absent. A successful bind
 * therefore yields an instance with every field non-null. The binding holds nothing beyond these
 * references.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class HospitalItemsBinding implements ViewBinding
{
    /**
     * The inflated tree's top view; bind casts the passed-in view to FrameLayout, so a layout
     * whose root is another type fails at that cast.
     */
    private final FrameLayout rootView;
    public final TextView address;
    public final ImageView frame;
    public final ImageView image;
    public final RelativeLayout item;
    public final TextView level;
    public final TextView name;
    public final TextView phone;
    public final ProgressBar progressBar;

    private HospitalItemsBinding(FrameLayout rootView, TextView address, ImageView frame, ImageView image, RelativeLayout item, TextView level, TextView name, TextView phone, ProgressBar progressBar)
    {
        this.rootView = rootView;
        this.address = address;
        this.frame = frame;
        this.image = image;
        this.item = item;
        this.level = level;
        this.name = name;
        this.phone = phone;
        this.progressBar = progressBar;
    }
    
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflates with no parent, so no container is available to supply layout params for the root.
     */
    public static HospitalItemsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * The view is always inflated detached and then added by hand. Parent is used for layout
     * params, and it must be non-null when attachToParent is true.
     */
    public static HospitalItemsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hospital_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Walks the children in a fixed order and records each ID in id before its lookup, so the
     * first missing view is the one reported. Example: if address and frame are found but image is
     * not, id holds R.id.image when control breaks out, and the exception names that resource.
     */
    public static HospitalItemsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.address;
            TextView address = rootView.findViewById(R.id.address);
            if (address != null) {
                id = R.id.frame;
                ImageView frame = rootView.findViewById(R.id.frame);
                if (frame != null) {
                    id = R.id.image;
                    ImageView image = rootView.findViewById(R.id.image);
                    if (image != null) {
                        id = R.id.item;
                        RelativeLayout item = rootView.findViewById(R.id.item);
                        if (item != null) {
                            id = R.id.level;
                            TextView level = rootView.findViewById(R.id.level);
                            if (level != null) {
                                id = R.id.name;
                                TextView name = rootView.findViewById(R.id.name);
                                if (name != null) {
                                    id = R.id.phone;
                                    TextView phone = rootView.findViewById(R.id.phone);
                                    if (phone != null) {
                                        id = R.id.progressBar;
                                        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
                                        if (progressBar != null) {
                                            return new HospitalItemsBinding((FrameLayout) rootView, address, frame, image, item, level, name, phone, progressBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; the success path returns from inside
            // the nested checks.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
