// Stand-in for the Yandex Mobile Ads SDK internal listener yads.jh0 (told when an ad's check box changes).
package yads;

import android.widget.CompoundButton;

public interface jh0 {
    void a(CompoundButton button, boolean isChecked);
}
