/*
 * Gives each thread its own value, created lazily by the wrapped Supplier the first time that
 * thread reads it. Every kind, including ones outside 0 to 17, ends in the same supplier.get()
 * call, so the value depends only on the supplier. Pairing it with a supplier that returns a fresh
 * formatter lets threads format dates without sharing one instance.
 */
package com.calvetec.analysis.manager;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {
    public final int kind;
    /**
     * Called once per thread by initialValue; if it is null, each thread's first get() throws
     * NullPointerException.
     */
    public final Supplier supplier;

    public SupplierThreadLocal(Supplier supplier, int kind) {
        super();
        this.kind = kind;
        this.supplier = supplier;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0: {
                return this.supplier.get();
            }
            case 1: {
                return this.supplier.get();
            }
            case 2: {
                return this.supplier.get();
            }
            case 3: {
                return this.supplier.get();
            }
            case 4: {
                return this.supplier.get();
            }
            case 5: {
                return this.supplier.get();
            }
            case 6: {
                return this.supplier.get();
            }
            case 7: {
                return this.supplier.get();
            }
            case 8: {
                return this.supplier.get();
            }
            case 9: {
                return this.supplier.get();
            }
            case 10: {
                return this.supplier.get();
            }
            case 11: {
                return this.supplier.get();
            }
            case 12: {
                return this.supplier.get();
            }
            case 13: {
                return this.supplier.get();
            }
            case 14: {
                return this.supplier.get();
            }
            case 15: {
                return this.supplier.get();
            }
            case 16: {
                return this.supplier.get();
            }
            case 17: {
                return this.supplier.get();
            }
        }
        return this.supplier.get();
    }

}
