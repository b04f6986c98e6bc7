package unnamed;

public final class DecodedNumeric
        extends DecodedElement {
    public final int homeScore;
    public final int awayScore;

    /**
     * Throws when either score is outside the range 0 to 10, bounds included.
     */
    public DecodedNumeric(int tone, int homeScore, int awayScore)
            throws DecodeFormatException {
        super(tone);
        if (homeScore < 0 || homeScore > 10 || awayScore < 0 || awayScore > 10) {
            throw DecodeFormatException.getInstance();
        }
        this.homeScore = homeScore;
        this.awayScore = awayScore;
    }
}
