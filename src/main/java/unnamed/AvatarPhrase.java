package unnamed;

/** One avatar speech: the event it answers, the text shown and the image option chosen. */
public final class AvatarPhrase {
    public final String eventName;
    public final String phrase;
    public final PhraseOption option;

    public AvatarPhrase(String eventName, String phrase, PhraseOption option) {
        this.eventName = eventName;
        this.phrase = phrase;
        this.option = option;
    }
}
