package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class WindowControllerApi {
    public static List getHistoricalExitReasons(ActivityManager activityManager, String packageName, int maxNum) {
        // Pid 0 matches every process of the package; maxNum caps the record count, with 0 meaning no
        // cap.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, maxNum);
    }

    public static void getExitReason(ApplicationExitInfo applicationExitInfo) {
        applicationExitInfo.getReason();
    }

    public static void resetSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS; as the mask it leaves other appearance bits
        // untouched.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // Mask 8 with value 0 clears only the light status bar bit.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setTransientBarsBehavior(WindowInsetsController windowInsetsController) {
        // 2 is BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.
        windowInsetsController.setSystemBarsBehavior(2);
    }
}
