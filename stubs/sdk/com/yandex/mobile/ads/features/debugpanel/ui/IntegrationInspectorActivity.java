// Stand-in for the Yandex Mobile Ads SDK class com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity.
package com.yandex.mobile.ads.features.debugpanel.ui;

import android.app.Activity;
import android.view.View;

public class IntegrationInspectorActivity extends Activity {
    /** Click handler of the inspector's views; the stand-in shows no inspector. */
    public static void j(IntegrationInspectorActivity activity, View view) {
    }
}
