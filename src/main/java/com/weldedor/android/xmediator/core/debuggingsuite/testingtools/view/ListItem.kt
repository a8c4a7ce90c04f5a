/*
 * Builds a list row in code without a layout file: a vertical LinearLayout with a title TextView
 * over a description TextView, where the whole row forwards taps to onClick.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx

/**
 * A clickable row with a bold title over a gray description.
 */
fun listItem(context: Context, title: String, description: String, onClick: () -> Unit): View =
    LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Horizontal padding of 16 and vertical padding of 12 go through toPx, so the spacing
        // follows screen density.
        setPadding(16.toPx(), 12.toPx(), 16.toPx(), 12.toPx())
        isClickable = true
        // The listener sits on the row, so a tap on either text runs onClick.
        setOnClickListener { onClick() }
        addView(TextView(context).apply {
            text = title
            // TextView's float textSize is in scaled pixels, so 16 and 13 follow the user's font
            // size.
            textSize = 16f
            setTypeface(null, Typeface.BOLD)
            setTextColor(context.getColor(R.color.com_weldedor_color_on_background))
        })
        addView(TextView(context).apply {
            text = description
            textSize = 13f
            setTextColor(context.getColor(R.color.com_weldedor_color_light_gray))
        })
    }
