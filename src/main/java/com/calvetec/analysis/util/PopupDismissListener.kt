/*
 * When a popup closes, this listener cancels any pending dismiss task held in the shared reference
 * on the given handler, then invokes the optional callback.
 */
package com.calvetec.analysis.util

import android.os.Handler
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * 弹窗关闭时取消尚未执行的关闭任务，并通知回调。
 */
class PopupDismissListener(
    private val dismissRunnable: Ref.ObjectRef<Runnable?>,
    private val onDismissCallback: (() -> Unit)?,
    private val handler: Handler
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // The reference is empty when no task was posted. Removing the task first keeps it from
        // running after the popup is already gone.
        dismissRunnable.element?.let { handler.removeCallbacks(it) }
        onDismissCallback?.invoke()
    }
}
