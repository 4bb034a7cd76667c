/*
 * Holds the two text views of one BookAdapter row and the ids of the containers for group rows and
 * entry rows.
 */
package com.mx.seldabex.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mx.seldabex.R;

import drawthink.BaseViewHolder;

/**
 * A row of BookAdapter: tvTitle is set in group rows, tvName in child rows.
 */
public class BookViewHolder extends BaseViewHolder {
    public final TextView tvTitle;
    public final TextView tvName;

    /**
     * viewType goes to the base class unchanged; BookAdapter's createRealViewHolder supplies it.
     */
    public BookViewHolder(Context ctx, View itemView, int viewType) {
        super(ctx, itemView, viewType);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvName = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public int getGroupViewResId() {
        return R.id.group;
    }

    @Override
    public int getChildViewResId() {
        return R.id.child;
    }
}
