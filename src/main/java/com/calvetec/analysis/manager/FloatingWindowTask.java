/*
 * Runs one floating-window or background action, chosen by the kind given at construction, on
 * whatever thread executes it. Kinds 0 to 4 call FloatingWindowManager helpers to show the window,
 * refresh its position, hide it, refresh its content or handle a configuration change. Kind 5
 * hands a kind-6 task to a new executor, and every other kind, including 6, calls ProfileInstaller.writeProfile with the
 * stored context.
 */
package com.calvetec.analysis.manager;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Runs one floating window or background task, selected by {@code kind}.
 */
public final class FloatingWindowTask implements Runnable {
    public final int kind;
    public final Context context;

    public FloatingWindowTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Reached for kind 6 when a kind-5 task hands off, so in that case this call runs
                // on the executor's thread rather than on the caller's.
                ProfileInstaller.writeProfile(this.context);
                return;
            }
            case 5: {
                // With core size 0, maximum 1 and an unbounded queue, one worker thread is started
                // for the task and exits once it finishes, since the keep-alive is 0.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new FloatingWindowTask(this.context, 6));
                return;
            }
            case 4: {
                FloatingWindowManager.handleConfigChange(this.context);
                return;
            }
            case 3: {
                FloatingWindowManager.refreshViewContent(this.context);
                return;
            }
            case 2: {
                FloatingWindowManager.hideFloatingWindow(this.context);
                return;
            }
            case 1: {
                FloatingWindowManager.refreshPositionAndAppearance(this.context);
                return;
            }
            case 0: {
                FloatingWindowManager.showFloatingWindow(this.context);
                return;
            }
        }
    }
}
