/*
 * A Runnable whose behaviour is fixed by kind at construction. Kind 0 is a polling loop: each run
 * invokes the callback and reposts itself 50 ms later, so clearing the shared flag stops it after
 * the current run. Kind 1 runs a Callable on whichever thread executes it and posts the outcome,
 * with the Consumer target, to the handler.
 */
package com.calvetec.analysis.ui

import android.os.Handler
import kotlin.jvm.internal.Ref
import java.util.concurrent.Callable
import androidx.core.util.Consumer

class HandlerTask : Runnable {

    // Kind 1: the caller sets callable, target and handler before running
    constructor() {
        this.kind = 1
    }

    // Kind 0: repeats the callback every 50 ms while the flag stays set
    constructor(isActive: Ref.BooleanRef, callback: () -> Unit, handler: Handler) {
        this.kind = 0
        callable = isActive
        target = callback
        this.handler = handler
    }
    val kind: Int
    /**
     * For kind 1, this must be assigned before run, because reading it unset throws.
     */
    lateinit var handler: Handler
    var callable: Any? = null
    var target: Any? = null

    override fun run() {
        when (kind) {
            0 -> {
                // The flag is checked before invoking, so if it is already false on the first run,
                // the callback never runs.
                if ((callable as Ref.BooleanRef).element) {
                    (target as () -> Unit).invoke()
                    handler.postDelayed(this, 50L)
                }
            }

            else -> {
                // Runs the callable and posts its result, or null on failure, to the handler
                val response: Any? = try {
                    (callable as Callable<*>).call()
                } catch (e: Exception) {
                    null
                }
                val f = Runnable { (target as Consumer<Any?>).accept(response) }
                handler.post(f)
            }
        }
    }
}
