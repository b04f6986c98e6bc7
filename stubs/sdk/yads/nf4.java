// Stand-in for an internal class of the Yandex Mobile Ads SDK.
package yads;

public class nf4 {
    /** A task the SDK posts for this object; the stand-in SDK has no work to do here. */
    public void b() {
    }
}
