/*
 * Immutable pair of debug flags with value equality, so any two instances with the same flags
 * compare equal and hash alike.
 */
package com.weldedor.android.xmediator.core.internal;

public final class DebuggingSettings {
    public final boolean testEnabled;
    public final boolean verboseEnabled;

    public DebuggingSettings(boolean testEnabled, boolean verboseEnabled) {
        this.testEnabled = testEnabled;
        this.verboseEnabled = verboseEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebuggingSettings)) {
            return false;
        }
        DebuggingSettings debuggingSettings = (DebuggingSettings) obj;
        return this.testEnabled == debuggingSettings.testEnabled && this.verboseEnabled == debuggingSettings.verboseEnabled;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * hash(test) + hash(verbose). For test=true and verbose=false that is 31
        // * 1231 + 1237 = 39398.
        return Boolean.hashCode(this.verboseEnabled) + (Boolean.hashCode(this.testEnabled) * 31);
    }

    @Override
    public final String toString() {
        return "DebuggingSettings(test=" + this.testEnabled + ", verbose=" + this.verboseEnabled + ')';
    }
}
