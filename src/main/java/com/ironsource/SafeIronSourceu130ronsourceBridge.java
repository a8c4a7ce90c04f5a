/*
 * Builds a W5$a$a from the given W5$a owner after writing one debug log line. Any throwable raised
 * while logging or constructing is rethrown as is, so callers see the same exception type the
 * constructor threw, checked ones included.
 */
package com.ironsource;

import com.safedk.android.utils.Logger;

public class SafeIronSourceu130ronsourceBridge {

    public static W5$a$a com_ironsource_W5$a$a_jsonObjectInit(W5$a owner) {
        try {
            Logger.d("IronSourceNetwork|SafeDK: Partial-Network> Lcom/ironsource/SafeIronSource\u0130ronsourceBridge;->com_ironsource_W5$a$a_jsonObjectInit(Lcom/ironsource/W5$a;)Lcom/ironsource/W5$a$a;");
            return new W5$a$a(owner);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
