// Stand-in for an internal view class of the Yandex Mobile Ads SDK.
package yads;

import android.content.Context;
import android.view.View;

public class yl5 extends View {
    public yl5(Context context) {
        super(context);
    }
}
