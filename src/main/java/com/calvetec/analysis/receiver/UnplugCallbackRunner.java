/*
 * Reads the static callback once into a local, so the field being cleared between the check and
 * the call cannot cause a null call.
 */
package com.calvetec.analysis.receiver;

/**
 * Invokes the unplug callback registered on {@link BatteryUnplugReceiver}, if any.
 */
public final class UnplugCallbackRunner implements Runnable {

    @Override
    public final void run() {
        kotlin.jvm.functions.Function0<kotlin.Unit> callback = BatteryUnplugReceiver.unplugCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
