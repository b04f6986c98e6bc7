// Stand-in for an internal class of the Yandex Mobile Ads SDK (a list callback target).
package yads;

import java.util.List;

public class hu0 {
    public static Object a(int index, Object owner, List values) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object a(Object owner, List values) {
        return kotlin.Unit.INSTANCE;
    }
}
