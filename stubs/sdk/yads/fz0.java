// Stand-in for an internal class of the Yandex Mobile Ads SDK (a callback target).
package yads;

public class fz0 {
    public static Object a(fz0 owner, int index, ar1 value) {
        return kotlin.Unit.INSTANCE;
    }
}
