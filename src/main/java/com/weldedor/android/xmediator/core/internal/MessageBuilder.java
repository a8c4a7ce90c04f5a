package com.weldedor.android.xmediator.core.internal;

public final class MessageBuilder {

    /**
     * Appends the throwable's toString to sb and returns the builder's whole text.
     */
    public static String build(Throwable throwable, StringBuilder sb) {
        return sb.append(throwable).toString();
    }
}
