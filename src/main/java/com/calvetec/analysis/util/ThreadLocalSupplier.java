/*
 * Gives each thread its own lazily created value: a date-time formatter for kind 0, because
 * SimpleDateFormat must not be shared across threads, or a Random for any other kind.
 */
package com.calvetec.analysis.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalSupplier extends ThreadLocal {
    public final int kind;

    public ThreadLocalSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            default:
                return new Random();
        }
    }
}
