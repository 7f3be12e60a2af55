/*
 * Turns seek bar moves made by the user into a horizontal offset for the floating window, measured
 * from baseOffset, and pushes it through FloatingWindowManager before the window is redrawn.
 */
package com.calvetec.analysis.ui;

import android.content.Context;
import android.widget.SeekBar;

import com.calvetec.analysis.manager.FloatingWindowManager;

public final class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int baseOffset;

    public final Context context;

    public final kotlin.jvm.functions.Function1<Integer, kotlin.Unit> onAlignChanged;

    public OffsetSeekBarListener(int baseOffset, Context context, kotlin.jvm.functions.Function1<Integer, kotlin.Unit> onAlignChanged) {
        this.baseOffset = baseOffset;
        this.context = context;
        this.onAlignChanged = onAlignChanged;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so placing the bar at its starting position does not
        // move the window.
        if (fromUser) {
            // Example: baseOffset 50 and progress 70 give offset 20, and progress 30 gives -20.
            int offset = progress - this.baseOffset;
            FloatingWindowManager floatingWindowManager = FloatingWindowManager.INSTANCE;
            floatingWindowManager.setOffsetX(this.context, offset);
            // Offset 0 picks align 1 and any other offset picks 3.
            int align = offset == 0 ? 1 : 3;
            floatingWindowManager.setHorizontalAlign(this.context, align);
            // Passes the chosen align to the caller so its own views can follow.
            this.onAlignChanged.invoke(Integer.valueOf(align));
            // Runs last so the window applies the new offset and alignment together.
            floatingWindowManager.updatePositionAndAppearance(this.context);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
