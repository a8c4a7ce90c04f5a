/*
 * Wraps a cancellable coroutine continuation so that callbacks can complete it with a value or an
 * exception without crashing the caller. Both resume paths first check that the continuation is
 * still active. They then resume it inside a try block, and any throwable raised while resuming is
 * logged under the default category, once as a warning and once as a debug message, instead of
 * propagating. A continuation that was already cancelled or completed is skipped without a log
 * entry.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.ThrowableDebugMessage;
import com.drabenex.xmediator.core.utils.ThrowableWarningMessage;
import com.drabenex.xmediator.core.utils.SafeContinuation;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class SafeResumer implements SafeContinuation<Object> {
    public final CancellableContinuation<Object> continuation;

    public SafeResumer(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void resume(Object value) {
        CancellableContinuation<Object> continuation = this.continuation;
        // Skips completion when the coroutine was cancelled or already resumed, so late callbacks
        // become no-ops.
        if (continuation.isActive()) {
            Continuation safeContinuation = this.continuation;
            String defaultTag = Category.Companion.getDefault_07kVy60();
            try {
                safeContinuation.resumeWith(value);
            } catch (Throwable th) {
                // Resuming may fail if the continuation was resumed concurrently; log instead of crashing.
                XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                xMediatorLogger.warning_brL6HTI(defaultTag, new ThrowableWarningMessage(th));
                xMediatorLogger.debug_brL6HTI(defaultTag, new ThrowableDebugMessage(th));
            }
        }
    }

    @Override
    public final void resumeWithException(Throwable exception) {
        CancellableContinuation<Object> continuation = this.continuation;
        if (continuation.isActive()) {
            Continuation safeContinuation = this.continuation;
            String defaultTag = Category.Companion.getDefault_07kVy60();
            try {
                // The exception is wrapped as a failed Result, so the suspended caller sees it
                // thrown at its suspension point.
                safeContinuation.resumeWith(ResultKt.createFailure(exception));
            } catch (Throwable th) {
                XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                xMediatorLogger.warning_brL6HTI(defaultTag, new ThrowableWarningMessage(th));
                xMediatorLogger.debug_brL6HTI(defaultTag, new ThrowableDebugMessage(th));
            }
        }
    }
}
