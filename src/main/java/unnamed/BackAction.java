package unnamed;

import com.example.gofetch.RoutingModeActivity;

/** Back press on the routing screen: the same exit path as Up (fallback and restart checks). */
public final class BackAction implements IntFunction {
    public final int kind;
    public final RoutingModeActivity activity;

    public BackAction(int kind, RoutingModeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object callback) {
        activity.applyRoutingAndExit();
        return UnitValue.INSTANCE;
    }
}
