/*
 * Coroutine exception handler that logs uncaught coroutine failures as warnings through the SDK
 * logger held in the logging context.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public final SdkLoggingContext loggers;

   public CoroutineExceptionLogger(CoroutineExceptionHandler.Key key, SdkLoggingContext loggers) {
      super(key);
      this.loggers = loggers;
   }

   @Override
   public final void handleException(CoroutineContext context, Throwable exception) {
      // The throwable is wrapped before logging, and the coroutine context argument is never used.
      this.loggers.logger.log(Level.WARN, new WrappedException(exception));
   }
}
