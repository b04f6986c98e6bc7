package unnamed;

import android.content.ContextWrapper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Avatar phrases: from an installed pack's manifest, or the built-in assets file (cached here). */
public final class PhraseLookup {
    /** Parsed assets/avatar_phrases.json, null until loaded. */
    public static JSONObject builtinPhrases;

    /**
     * Last phrase picked per event name; touched only inside the synchronized pickPhrase.
     */
    private static final Map<String, String> lastPhrase = new HashMap<>();

    private PhraseLookup() {
    }

    /** The pack's phrases for the event in the language, else in English; null if it has none. */
    public static List packPhrases(ContextWrapper context, String packId, String eventName, String language) {
        AvatarManifest manifest = AvatarManifestLoader.loadManifest(context, packId);
        if (manifest == null || manifest.phrases == null) {
            return null;
        }
        Object byLanguage = manifest.phrases.get(eventName);
        if (!(byLanguage instanceof Map)) {
            return null;
        }
        // A missing or empty list for the language falls back to English.
        List phrases = (List) ((Map) byLanguage).get(language);
        if (phrases == null || phrases.isEmpty()) {
            phrases = (List) ((Map) byLanguage).get("en");
        }
        // An empty English list is reported as null too, so callers need only one check.
        return phrases == null || phrases.isEmpty() ? null : phrases;
    }

    /** A random phrase, not the one shown last time for the same event when there is a choice. */
    public static synchronized String pickPhrase(String eventName, List phrases) {
        String last = lastPhrase.get(eventName);
        List candidates = new ArrayList();
        for (Object phrase : phrases) {
            // On the first pick last is null, so equals keeps every phrase.
            if (!phrase.equals(last)) {
                candidates.add(phrase);
            }
        }
        if (candidates.isEmpty()) {
            // When every phrase equals last, repeat it rather than have nothing to pick.
            candidates = phrases;
        }
        // phrases must not be empty: nextInt(0) throws IllegalArgumentException.
        String picked = (String) candidates.get(PhraseRandom.DEFAULT.nextInt(candidates.size()));
        lastPhrase.put(eventName, picked);
        return picked;
    }
}
