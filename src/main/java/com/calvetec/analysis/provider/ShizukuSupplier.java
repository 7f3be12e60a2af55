/*
 * Adapts a ShizukuProvider query into a Supplier so it can be passed where a lazy value is
 * expected. Kind 0 yields queryBatteryInfo and every other kind yields queryBatteryStats, computed
 * afresh on each get().
 */
package com.calvetec.analysis.provider;

import java.util.function.Supplier;

/**
 * Supplies a value read through {@link ShizukuProvider}, selected by {@code kind}.
 */
public final class ShizukuSupplier implements Supplier {
    public final int kind;
    public final ShizukuProvider provider;

    public ShizukuSupplier(ShizukuProvider shizukuProvider, int kind) {
        this.kind = kind;
        this.provider = shizukuProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return ShizukuProvider.queryBatteryStats(this.provider);
            }
            case 0: {
                return ShizukuProvider.queryBatteryInfo(this.provider);
            }
        }
    }
}
