package unnamed;

import org.json.JSONObject;

/**
 * Works out the update state from the server appConfig: below minVersion an update is REQUIRED,
 * below latestVersion it is RECOMMENDED.
 */
public final class UpdateChecker {

    private UpdateChecker() {
    }

    public static UpdateInfo check() {
        JSONObject config = AvatarHelpers.getAppConfig();
        String installed = AppContext.appVersion(AppContext.get());
        String latest = config.optString("latestVersion", "");
        String target = latest.length() == 0 ? null : latest;
        String minimum = config.optString("minVersion", "");
        // An empty minVersion never forces an update.
        if (minimum.length() != 0 && compareVersions(installed, minimum) < 0) {
            // Targets latestVersion when it is set, otherwise minVersion.
            return new UpdateInfo(UpdateStatus.REQUIRED, target != null ? target : (minimum.length() == 0 ? null : minimum));
        }
        if (target != null && compareVersions(installed, target) < 0) {
            return new UpdateInfo(UpdateStatus.RECOMMENDED, target);
        }
        // Reached when the installed version is at or above latestVersion, or no latestVersion is
        // set.
        return new UpdateInfo(UpdateStatus.NONE, null);
    }

    /** Compares dotted versions part by part as numbers; missing or non-numeric parts count as 0. */
    public static int compareVersions(String a, String b) {
        // Example: "1.10" vs "1.9" compares 10 with 9, so 1.10 is newer. "1.2" equals "1.2.0".
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? leadingNumber(left[i]) : 0L;
            long r = i < right.length ? leadingNumber(right[i]) : 0L;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        // At most 18 digits are read, so the value always fits in a long. "3beta" reads as 3.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0L : Long.parseLong(part.substring(0, end));
    }
}
