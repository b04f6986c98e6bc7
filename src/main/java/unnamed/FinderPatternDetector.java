/*
 * Static helpers for a row decoder check the proportions of four run-length counts and adjust
 * per-slot counts by their scores. The instance arrays are scratch buffers. leftCounts and
 * rightCounts are each half the length of pairCounts, which gives 4 apiece.
 */
package unnamed;

public abstract class FinderPatternDetector extends RowDecoder {
    public final int[] stateCounts = new int[4];
    public final int[] pairCounts = new int[8];
    public final float[] leftScores = new float[4];
    public final float[] rightScores = new float[4];
    public final int[] leftCounts = new int[this.pairCounts.length / 2];
    public final int[] rightCounts = new int[this.pairCounts.length / 2];

    public static boolean hasFinderRatio(int[] stateCounts) {
        int finderSpread = stateCounts[0] + stateCounts[1];
        // Example: counts 5, 5, 1, 1 give 10 / 12 ≈ 0.833, inside the accepted band.
        float spreadRatio = ((float) finderSpread) / ((float) (stateCounts[2] + finderSpread + stateCounts[3]));
        if (!(spreadRatio >= 0.7916667f && spreadRatio <= 0.89285713f)) {
            return false;
        }
        int maxCount = Integer.MIN_VALUE;
        int minCount = Integer.MAX_VALUE;
        for (int stateCount : stateCounts) {
            if (stateCount > maxCount) {
                maxCount = stateCount;
            }
            if (stateCount < minCount) {
                minCount = stateCount;
            }
        }
        // The largest count must also be under ten times the smallest: 5 < 1 × 10 passes here.
        return maxCount < minCount * 10;
    }

    public static void incrementHighestCount(int[] leftCounts, float[] leftScores) {
        int maxIndex = 0;
        float scoreMax = leftScores[0];
        // The loop runs over the counts array's length, so the scores array must be at least as
        // long. Ties keep the lowest index because only a strictly greater score replaces it.
        for (int index = 1; index < leftCounts.length; index++) {
            if (leftScores[index] > scoreMax) {
                scoreMax = leftScores[index];
                maxIndex = index;
            }
        }
        leftCounts[maxIndex] = leftCounts[maxIndex] + 1;
    }

    public static void decrementLowestCount(int[] rightCounts, float[] rightScores) {
        int minIndex = 0;
        float scoreMin = rightScores[0];
        // Same tie rule: only a strictly smaller score moves the chosen index.
        for (int index = 1; index < rightCounts.length; index++) {
            if (rightScores[index] < scoreMin) {
                scoreMin = rightScores[index];
                minIndex = index;
            }
        }
        rightCounts[minIndex] = rightCounts[minIndex] - 1;
    }
}
