/*
 * Runnable that passes the stored name, start and end to method b on its target, treating the
 * target as a cm when kind is 0 and as a uj5 otherwise.
 */
package unnamed;

import yads.uj5;

public final class DispatchRunnable implements Runnable
{
    public final int kind;
    public final Object target;
    public final String name;
    public final long start, end;

    public DispatchRunnable(Object target, String name, long start, long end, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public void run()
    {
        switch (kind)
        {
        case 0: ((yads.cm) target).b(name, start, end); break;
        default: ((uj5) target).b(name, start, end); break;
        }
    }
}
