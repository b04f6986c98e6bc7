// Stand-in for the Yandex Mobile Ads SDK internal class yads.ji4 (a pager view; obfuscated).
package yads;

public class ji4 {
    public int scrollState;

    public void setScrollState(int state) {
        scrollState = state;
    }

    public void populate() {
    }
}
