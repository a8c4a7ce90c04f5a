/*
 * Maps an ad status to a state mapping by its ordinal: ordinal 1 gives the primary mapping,
 * ordinal 2 the secondary one, and any other status gives null.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ResultStatusMapper implements StatusResolver {
   public static final ResultStatusMapper INSTANCE = new ResultStatusMapper();

   @Override
   public final StateMachine.StateMapping resolve(Object value) {
      // Passing anything other than an AdStatus throws a class cast exception.
      AdStatus status = (AdStatus)value;
      int ordinal = status.ordinal();
      StateMachine.StateMapping mapping;
      if (ordinal != 1) {
         if (ordinal != 2) {
            mapping = null;
         } else {
            mapping = SecondaryStatusMapping.INSTANCE;
         }
      } else {
         mapping = PrimaryStatusMapping.INSTANCE;
      }

      return mapping;
   }
}
