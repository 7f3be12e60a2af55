/*
 * Turns a click on a view into toggling the given MaterialSwitch, so tapping a whole row flips its
 * switch.
 */
package com.calvetec.analysis.ui;

import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;

public final class SwitchToggleClickListener implements View.OnClickListener {

    public final int kind;

    public final MaterialSwitch materialSwitch;

    public SwitchToggleClickListener(MaterialSwitch materialSwitch, int kind) {
        this.kind = kind;
        this.materialSwitch = materialSwitch;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every kind, including unknown ones, performs the same toggle, so kind does not change
        // behavior. Toggle flips the checked state and fires the switch's checked-change listener.
        switch (this.kind) {
            case 0:
                this.materialSwitch.toggle();
                return;
            case 1:
                this.materialSwitch.toggle();
                return;
            case 2:
                this.materialSwitch.toggle();
                return;
            default:
                this.materialSwitch.toggle();
                return;
        }
    }
}
