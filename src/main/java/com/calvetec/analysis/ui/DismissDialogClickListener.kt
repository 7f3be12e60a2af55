/*
 * Closes the dialog it was built with when clicked. Every listed mode from 0 to 23, and any other
 * value through the else branch, does exactly the same thing, so the mode never changes the
 * result.
 */
package com.calvetec.analysis.ui

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogClickListener(val dialog: AlertDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View){
        // Because every branch only calls dismiss, a new mode value needs no new case. A case is
        // only needed if that mode must do something besides dismissing.
        when (mode) {
          0 -> {
              dialog.dismiss()
          }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            4 -> {
                dialog.dismiss()
            }
            5 -> {
                dialog.dismiss()
            }
            6 -> {
                dialog.dismiss()
            }
            7 -> {
                dialog.dismiss()
            }

            8 -> {
                dialog.dismiss()
            }
            9 -> {
                dialog.dismiss()
            }
            10 -> {
                dialog.dismiss()
            }
            11 -> {
                dialog.dismiss()
            }
            12 -> {
                dialog.dismiss()
            }
            13 -> {
                dialog.dismiss()
            }
            14 -> {
                dialog.dismiss()
            }
            15 -> {
                dialog.dismiss()
            }
            16 -> {
                dialog.dismiss()
            }
            17 -> {
                dialog.dismiss()
            }
            18 -> {
                dialog.dismiss()
            }
            19 -> {
                dialog.dismiss()
            }
            20 -> {
                dialog.dismiss()
            }
            21 -> {
                dialog.dismiss()
            }
            22 -> {
                dialog.dismiss()
            }
            23 -> {
                dialog.dismiss()
            }
            else -> {dialog.dismiss()}
        }
    }
}
