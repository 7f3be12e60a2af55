/*
 * Text setting that skips the write (and the relayout it causes) when the text is already shown.
 */
package com.calvetec.analysis.ui

import android.widget.TextView

fun TextView.updateText(value: CharSequence?) {
    if (text?.toString() != value?.toString()) text = value
}
