/*
 * Implements close for bp0 by routing to one of four static a calls chosen by kind, casting target
 * and argument to the types each call takes.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.ar4;
import yads.l75;
import yads.m75;
import yads.tv1;
import yads.wv1;

public final class CloseDispatcher implements yads.bp0
{
    public final int kind;
    public final Object target, argument;

    public CloseDispatcher(Object target, int kind, Object argument)
    {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public void close()
    {
        switch (kind)
        {
        case 0: ar4.a((ar4) target, (View) argument); break;
        case 1: m75.a((yads.bq0) target, (l75) argument); break;
        case 2: tv1.a((tv1) target, (FoldOperation) argument); break;
        // Every kind other than 0, 1 and 2 lands here, so the casts throw ClassCastException
        // unless target is a wv1 and argument a Function1.
        default: wv1.a((wv1) target, (Function1) argument);
        }
    }
}
