/*
 * Mirrors consent values kept in the app's default shared preferences into atomic fields, tells
 * registered listeners about every change, and can copy the stored values into a consent sink.
 * init must run first: it opens the preferences, registers this object for change callbacks, then
 * replays each known key through onSharedPreferenceChanged. Every change, whether replayed or
 * live, takes the same path: read the key, log it, store the value in its field, then notify each
 * listener in list order. Clearing the preferences resets all six fields and sends every listener
 * the reset values.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ConsentPreferenceReader implements ConsentReader, SharedPreferences.OnSharedPreferenceChangeListener {
    public final Application application;
    /**
     * Notified in insertion order; each loop reads the size once, so a listener added during a
     * notification pass is not called in that pass.
     */
    public final ArrayList<ConsentListener> listeners;
    /**
     * String fields hold null until their key has been read with a value, and go back to null when
     * the key is removed or the preferences are cleared.
     */
    public final AtomicReference<String> tcString;
    public final AtomicReference<String> addtlConsent;
    // -1 means the value is not set
    public final AtomicInteger gdprApplies;
    public final AtomicReference<String> usPrivacy;
    public final AtomicReference<String> gppString;
    public final AtomicReference<String> gppSectionId;
    /**
     * Lazy, so the preferences file is not opened until init or a change first needs it.
     */
    public final Lazy<SharedPreferences> preferences;

    public ConsentPreferenceReader(Application application, CoroutineScope coroutineScope) {
        this.application = application;
        listeners = new ArrayList<>();
        tcString = new AtomicReference<>(null);
        addtlConsent = new AtomicReference<>(null);
        gdprApplies = new AtomicInteger(-1);
        usPrivacy = new AtomicReference<>(null);
        gppString = new AtomicReference<>(null);
        gppSectionId = new AtomicReference<>(null);
        preferences = LazyKt.lazy(() -> createPreferences(this));
    }

    /**
     * Opens the file name Android uses for default preferences, for example
     * "com.example.app_preferences" for package com.example.app, in private mode.
     */
    public static final SharedPreferences createPreferences(ConsentPreferenceReader reader) {
        return reader.application.getApplicationContext()
                .getSharedPreferences(reader.application.getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The log builders below are passed to the logger as lambdas rather than as finished strings.
     */
    public static final String logInit() {
        return "DefaultConsentReader init";
    }

    public static final String logGppSectionId(String value) {
        return StringConcat.concat("Inform last GPPSectionId: ", value);
    }

    public static final String logIntChange(String key, int newValue) {
        return "Key Changed: " + key + " with value: " + newValue;
    }

    public static final String logStringChange(String key, String newValue) {
        return "Key Changed: " + key + " with value: " + newValue;
    }

    /**
     * Stores the value before notifying, so a listener that reads the field back during its
     * callback sees the new value; the four setters after this one follow the same order.
     */
    public static final Unit setTcString(ConsentPreferenceReader reader, String value) {
        reader.tcString.set(value);
        ArrayList<ConsentListener> listeners = reader.listeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            ConsentListener listener = listeners.get(i);
            i++;
            listener.onTcStringChanged(value);
        }
        return Unit.INSTANCE;
    }

    /**
     * A missing key reads as null, so removing a key stores null and sends null to listeners. The
     * Unit-returning setters fit the Function1 callback this method takes.
     */
    public static void notifyStringChange(SharedPreferences sharedPreferences, String key, Function1<String, Unit> onNotifyListeners) {
        String newValue = sharedPreferences.getString(key, null);
        XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logStringChange(key, newValue));
        onNotifyListeners.invoke(newValue);
    }

    public static final String logCleared() {
        return "Shared Preferences cleared";
    }

    public static final String logTcString(String value) {
        return StringConcat.concat("Inform last TCString: ", value);
    }

    public static final Unit setAddtlConsent(ConsentPreferenceReader reader, String value) {
        reader.addtlConsent.set(value);
        ArrayList<ConsentListener> listeners = reader.listeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            ConsentListener listener = listeners.get(i);
            i++;
            listener.onAddtlConsentChanged(value);
        }
        return Unit.INSTANCE;
    }

    public static final String logAcString(String value) {
        return StringConcat.concat("Inform last ACString: ", value);
    }

    public static final Unit setUsPrivacy(ConsentPreferenceReader reader, String value) {
        reader.usPrivacy.set(value);
        ArrayList<ConsentListener> listeners = reader.listeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            ConsentListener listener = listeners.get(i);
            i++;
            listener.onUsPrivacyChanged(value);
        }
        return Unit.INSTANCE;
    }

    public static final String logUsPrivacy(String value) {
        return StringConcat.concat("Inform last USPrivacy: ", value);
    }

    public static final Unit setGppString(ConsentPreferenceReader reader, String value) {
        reader.gppString.set(value);
        ArrayList<ConsentListener> listeners = reader.listeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            ConsentListener listener = listeners.get(i);
            i++;
            listener.onGppStringChanged(value);
        }
        return Unit.INSTANCE;
    }

    public static final String logGppString(String value) {
        return StringConcat.concat("Inform last GPPString: ", value);
    }

    public static final Unit setGppSectionId(ConsentPreferenceReader reader, String value) {
        reader.gppSectionId.set(value);
        ArrayList<ConsentListener> listeners = reader.listeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            ConsentListener listener = listeners.get(i);
            i++;
            listener.onGppSectionIdChanged(value);
        }
        return Unit.INSTANCE;
    }

    /**
     * Copies only values that are set: a null string or a gdprApplies of -1 leaves the target's
     * matching value untouched, so the target never has a value wiped here.
     */
    public final void applyTo(ConsentSink target) {
        String tcStringValue = tcString.get();
        if (tcStringValue != null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logTcString(tcStringValue));
            // TC and AC strings go through target methods, while the other values are set directly
            // on target.state.
            target.onTcStringChanged(tcStringValue);
        }
        String addtlConsentValue = addtlConsent.get();
        if (addtlConsentValue != null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logAcString(addtlConsentValue));
            target.onAddtlConsentChanged(addtlConsentValue);
        }
        String usPrivacyValue = usPrivacy.get();
        if (usPrivacyValue != null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logUsPrivacy(usPrivacyValue));
            target.state.usPrivacyString.set(usPrivacyValue);
        }
        String gppStringValue = gppString.get();
        if (gppStringValue != null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logGppString(gppStringValue));
            target.state.gppString.set(gppStringValue);
        }
        String gppSectionIdValue = gppSectionId.get();
        if (gppSectionIdValue != null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logGppSectionId(gppSectionIdValue));
            target.state.gppSid.set(gppSectionIdValue);
        }
        // gdprApplies is not logged here, unlike the string values.
        int gdprAppliesValue = gdprApplies.get();
        if (gdprAppliesValue != -1) {
            target.state.gdprApplies.set(gdprAppliesValue);
        }
    }

    @Override
    public final void init() {
        // The order is needed: the change listener is registered before the initial reads, so a
        // value written while they run is still delivered. Android keeps registered preference
        // listeners only weakly, so something else must hold a strong reference to this reader for
        // live changes to keep arriving.
        XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, ConsentPreferenceReader::logInit);
        preferences.getValue().registerOnSharedPreferenceChangeListener(this);
        // Values stored before launch are read once, as if each key had just changed.
        for (String key : new String[]{"IABTCF_TCString", "IABTCF_AddtlConsent", "IABTCF_gdprApplies",
                "IABUSPrivacy_String", "IABGPP_HDR_GppString", "IABGPP_GppSID"}) {
            // Calls the change handler with the preferences as the source, so initial values go
            // through the same logging, storing and notifying as live changes.
            onSharedPreferenceChanged(preferences.getValue(), key);
        }
    }

    /**
     * Keys not in the switch are ignored. The int variable i is shared by the gdprApplies branch
     * and the cleared branch, which never both run on one call.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        int i = 0;
        if (key != null) {
            switch (key) {
                case "IABTCF_TCString":
                    notifyStringChange(sharedPreferences, key, (Function1<String, Unit>) value -> setTcString(this, value));
                    return;
                case "IABTCF_AddtlConsent":
                    notifyStringChange(sharedPreferences, key, (Function1<String, Unit>) value -> setAddtlConsent(this, value));
                    return;
                case "IABTCF_gdprApplies": {
                    // -1 is the default when the key is absent, which matches the field's "not
                    // set" marker. Android's getInt throws ClassCastException if the key holds a
                    // non-int value.
                    int value = sharedPreferences.getInt(key, -1);
                    XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, () -> logIntChange(key, value));
                    gdprApplies.set(value);
                    ArrayList<ConsentListener> listeners = this.listeners;
                    int size = listeners.size();
                    while (i < size) {
                        ConsentListener listener = listeners.get(i);
                        i++;
                        listener.onGdprAppliesChanged(value);
                    }
                    break;
                }
                case "IABUSPrivacy_String":
                    notifyStringChange(sharedPreferences, key, (Function1<String, Unit>) value -> setUsPrivacy(this, value));
                    return;
                case "IABGPP_HDR_GppString":
                    // With the toggle off, the change is ignored and the field keeps whatever it
                    // held before. The clearing branch still resets the GPP fields whatever the
                    // toggle says.
                    if (!XMediatorToggles.INSTANCE.isConsentGppStringEnabled$com_weldedor_android_xmediator_core()) {
                        break;
                    }
                    notifyStringChange(sharedPreferences, key, (Function1<String, Unit>) value -> setGppString(this, value));
                    return;
                case "IABGPP_GppSID":
                    if (!XMediatorToggles.INSTANCE.isConsentGppStringEnabled$com_weldedor_android_xmediator_core()) {
                        break;
                    }
                    notifyStringChange(sharedPreferences, key, (Function1<String, Unit>) value -> setGppSectionId(this, value));
                    return;
                default:
                    break;
            }
        } else {
            // A null key means the preferences were cleared
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTags.TAG, ConsentPreferenceReader::logCleared);
            // All six fields are reset before any listener is called, so every listener sees a
            // fully cleared state.
            tcString.set(null);
            gdprApplies.set(-1);
            usPrivacy.set(null);
            addtlConsent.set(null);
            gppString.set(null);
            gppSectionId.set(null);
            ArrayList<ConsentListener> listeners = this.listeners;
            int size = listeners.size();
            // Each listener receives all six reset callbacks in this order before the next
            // listener is called.
            while (i < size) {
                ConsentListener listener = listeners.get(i);
                i++;
                listener.onTcStringChanged(null);
                listener.onGdprAppliesChanged(-1);
                listener.onUsPrivacyChanged(null);
                listener.onAddtlConsentChanged(null);
                listener.onGppStringChanged(null);
                listener.onGppSectionIdChanged(null);
            }
        }
    }
}
