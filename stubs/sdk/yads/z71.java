// Stand-in for an internal class of the Yandex Mobile Ads SDK (a boolean state callback target).
package yads;

import unnamed.AdStateListener;

public class z71 {
    public static Object a(AdStateListener listener, int index, boolean value) {
        return kotlin.Unit.INSTANCE;
    }
}
