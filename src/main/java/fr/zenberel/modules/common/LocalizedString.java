/*
 * Maps language codes to texts and keeps their insertion order; get returns the text for the
 * locale's language, or else the first text. The parcel form is the entry count followed by
 * alternating keys and values. CREATOR reads them back in the same order, so the first entry, and
 * with it the fallback, survives the round trip.
 */
package fr.zenberel.modules.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text in several languages, keyed by language code; the first one is the fallback.
 */
public class LocalizedString implements Parcelable {

    private final LinkedHashMap<String, String> texts;

    public LocalizedString(Map<String, String> texts) {
        // Copying into a LinkedHashMap keeps the iteration order of the given map. A map with no
        // fixed order would make the fallback unpredictable.
        this.texts = new LinkedHashMap<>(texts);
    }

    /**
     * @return the text in the locale's language, else the first text, else null
     */
    public String get(Locale locale) {
        String text = texts.get(locale.getLanguage());
        // Example: with {en: Hello, fr: Bonjour}, Locale.GERMAN finds no "de", so the result is
        // "Hello". With an empty map the result is null, because nothing is read from the
        // iterator.
        return text != null || texts.isEmpty() ? text : texts.values().iterator().next();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so that createFromParcel knows how many pairs to read.
        dest.writeInt(texts.size());
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<LocalizedString> CREATOR = new Creator<LocalizedString>() {
        @Override
        public LocalizedString createFromParcel(Parcel in) {
            LinkedHashMap<String, String> texts = new LinkedHashMap<>();
            for (int i = in.readInt(); i > 0; i--) {
                // Java evaluates arguments left to right, so the key is read before its value, the
                // same order writeToParcel used.
                texts.put(in.readString(), in.readString());
            }
            return new LocalizedString(texts);
        }

        @Override
        public LocalizedString[] newArray(int size) {
            return new LocalizedString[size];
        }
    };
}
