/*
 * Wraps one PowerUsageManager action as a Runnable: kind 0 collects a snapshot, kind 1 aggregates
 * history, and any other kind refreshes usage.
 */
package com.calvetec.analysis.manager;

/**
 * Runs one {@link PowerUsageManager} task, selected by {@code kind}.
 */
public final class PowerUsageTask implements Runnable {
    public final int kind;
    public final PowerUsageManager manager;

    public PowerUsageTask(PowerUsageManager powerUsageManager, int kind) {
        this.kind = kind;
        this.manager = powerUsageManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Any kind other than 0 or 1, for example 2 or -1, lands here.
            default: {
                PowerUsageManager.refreshUsage(this.manager);
                return;
            }
            case 1: {
                PowerUsageManager.aggregateHistory(this.manager);
                return;
            }
            case 0: {
                PowerUsageManager.collectSnapshot(this.manager);
                return;
            }
        }
    }
}
