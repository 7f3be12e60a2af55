/*
 * Compares values in one of three ways chosen by kind: trend points by capture time and then id,
 * boxed doubles by numeric value, and any other kind as byte arrays by length and then byte by
 * byte.
 */
package com.calvetec.analysis.util;

import com.calvetec.analysis.model.HealthTrendPoint;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
    public final int kind;

    public ValueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                HealthTrendPoint point1 = (HealthTrendPoint) first;
                HealthTrendPoint point2 = (HealthTrendPoint) second;
                int compareTo = point1.getCaptureTime().compareTo(point2.getCaptureTime());
                // When two points share a capture time, the id breaks the tie, so distinct points
                // get a fixed order.
                if (compareTo == 0) {
                    long id1 = point1.getId();
                    long id2 = point2.getId();
                    return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
                }
                return compareTo;
            case 1:
                return Double.compare(((Double) first).doubleValue(), ((Double) second).doubleValue());
            default:
                byte[] bytes1 = (byte[]) first;
                byte[] bytes2 = (byte[]) second;
                // Length decides first, so a 2-byte array sorts before any 3-byte array whatever
                // its contents.
                if (bytes1.length != bytes2.length) {
                    return bytes1.length - bytes2.length;
                }
                for (int i = 0; i < bytes1.length; i++) {
                    byte value1 = bytes1[i];
                    byte value2 = bytes2[i];
                    if (value1 != value2) {
                        // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
                        return value1 - value2;
                    }
                }
                return 0;
        }
    }
}
