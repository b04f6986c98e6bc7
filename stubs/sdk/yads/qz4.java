// Stand-in for the Yandex Mobile Ads SDK internal class yads.qz4, which forwards an ad view's check-box changes.
package yads;

import android.widget.CompoundButton;

public class qz4 {
    public static void a(qz4 owner, jh0 listener, CompoundButton button, boolean isChecked) {
        listener.a(button, isChecked);
    }
}
