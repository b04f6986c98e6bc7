/*
 * Function0 that calls one of six static ga1 methods on the stored target and returns its result;
 * kinds 0 to 4 pick d, e, b, f and c, and any other value picks a.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ProducerTask implements Function0
{
    public final int kind;
    public final yads.ga1 target;

    public ProducerTask(yads.ga1 target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    public Object invoke()
    {
        switch (kind)
        {
        case 0: return yads.ga1.d(target);
        case 1: return yads.ga1.e(target);
        case 2: return yads.ga1.b(target);
        case 3: return yads.ga1.f(target);
        case 4: return yads.ga1.c(target);
        default: return yads.ga1.a(target);
        }
    }
}
