package com.zm.common.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the framework's dialogs: shows the layout that getLayout names, then lets the dialog fill
 * it in initViewOrData.
 */
abstract class BaseAlertDialog : DialogFragment() {

    abstract fun getLayout(): Int

    abstract fun initViewOrData()

    /**
     * attachToRoot is false because the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    /**
     * This runs after inflation, so lookups in initViewOrData find the layout's views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewOrData()
    }
}
