/*
 * Bundles a clock with a supplier of short random identifiers, each made by shortening a freshly
 * generated random UUID through a shared helper.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class RuleSettings {
   public final ElapsedTimeProvider clock;
   public final Function0<String> idProvider;

   public RuleSettings(SystemTimeSource clock) {
      this.clock = clock;
      this.idProvider = RuleSettings::generateShortId;
   }

   /**
    * Nothing is cached, so every call gives a new, independent id.
    */
   public static final String generateShortId() {
      UUID uuid = UUID.randomUUID();
      return HelperMethodsKt.short_(uuid);
   }

}
