/*
 * Runnable that does one of three MainActivity jobs chosen by kind: refreshing the change-server
 * button, showing the ads intro dialog, or showing pending dialogs and then scheduling the ads
 * intro.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.example.gofetch.MainActivity;
import com.gofetchsecure.app.R;

public final class MainActivityRunnable implements Runnable
{
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(int kind, MainActivity activity)
    {
        this.kind = kind;
        this.activity = activity;
    }

    public void run()
    {
        switch (kind)
        {
        case 0:
            activity.updateChangeServerButton();
            break;

        case 1:
            activity.adsIntroScheduled = false;
            if (activity.shouldShowAdsIntro())
            {
                // The shown flag is saved before the dialog is built, so the intro counts as shown
                // even if building or showing the dialog fails.
                VpnDataManager.getVpnPrefs().edit().putBoolean("ADS_INTRO_SHOWN", true).apply();
                final AppDialog dialog = new AppDialog(activity);
                // Inflated with a null parent because the dialog supplies the container through
                // setContentView.
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_ads_intro, null);
                dialog.setContentView(view);
                ImageButton close = (ImageButton) view.findViewById(R.id.btnCloseAdsIntroDialog);
                close.setOnClickListener(new DialogDismissListener(dialog, 4));
                MainActivity.trackDialog(activity, dialog);
                dialog.show();
            }
            break;

        default:
            activity.showPendingDialogs();
            activity.scheduleAdsIntro();
        }
    }
}
