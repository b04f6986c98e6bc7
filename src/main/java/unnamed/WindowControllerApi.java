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
        // As the mask, APPEARANCE_LIGHT_STATUS_BARS leaves other appearance bits untouched.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // This mask with value 0 clears only the light status bar bit.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setTransientBarsBehavior(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
