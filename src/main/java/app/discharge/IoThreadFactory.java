/*
 * Creates every thread with the same name, so threads from this factory can be told apart only by
 * identity. Daemon status is not set, so each thread inherits it from the thread that calls
 * newThread.
 */
package app.discharge;

import java.util.concurrent.ThreadFactory;

/**
 * Cria threads de baixa prioridade para o I/O do RollingDischargeBuffer.
 */
public final class IoThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "RollingDischargeBuffer-IO");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
