// Stand-in for an internal class of the Yandex Mobile Ads SDK.
package yads;

public class ah0 {
}
