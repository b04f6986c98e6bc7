/*
 * Runnable that calls one of two methods on the held source, chosen by kind at construction.
 */
package unnamed;

public final class DashRunnable implements Runnable {
    public final int kind;
    public final com.quarilin.ads.exo.source.dash.i source;

    public DashRunnable(com.quarilin.ads.exo.source.dash.i source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs h(); every other value runs f().
        switch (this.kind) {
            case 0:
                this.source.h();
                return;
            default:
                this.source.f();
                return;
        }
    }
}
