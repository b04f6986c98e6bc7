package unnamed;

/** One avatar speech: the event it answers, the text shown and the image option chosen. */
public final class AdSession {
    public final String eventName;
    public final String phrase;
    public final PhraseOption option;

    public AdSession(String eventName, String phrase, PhraseOption option) {
        this.eventName = eventName;
        this.phrase = phrase;
        this.option = option;
    }
}
