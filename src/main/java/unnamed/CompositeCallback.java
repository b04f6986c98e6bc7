/*
 * Adapts one object to eight callback interfaces, forwarding each callback to a method elsewhere
 * together with the two stored objects. index picks the target and the casts of first and second
 * only in the three-argument a, in b and in invoke; the other callbacks ignore it. An instance
 * works only for calls whose casts fit its stored objects; the others fail with
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.yandex.mobile.ads.common.InitializationListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

import yads.ah4;
import yads.d93;
import yads.fk5;
import yads.ii2;
import yads.ji2;
import yads.k05;
import yads.ni2;
import yads.p34;
import yads.q03;
import yads.q55;
import yads.r13;
import yads.rg3;
import yads.s13;
import yads.s34;
import yads.sf4;
import yads.tn5;
import yads.v34;
import yads.y52;
import yads.y65;

public final class CompositeCallback implements InitializationListener, yads.u5, k05, yads.fm0, ii2, sf4, s13, r13 {
    public final Object first;
    public final Object second;
    public final int index;

    public CompositeCallback(Object first, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes index at 0, which is the default branch of b and invoke and the branch for any index
     * but 3 in the three-argument a.
     */
    public CompositeCallback(AdsInitializer first, Context second) {
        this.index = 0;
        // Reading AdsConfig.INSTANCE forces the AdsConfig class to be initialized before this
        // callback exists, even though the value is not kept.
        AdsConfig config = AdsConfig.INSTANCE;
        this.first = first;
        this.second = second;
    }

    /**
     * Ignores index; first must be an si0 and second a v34.
     */
    @Override
    public void a(Object p1, y52 p2) {
        ((yads.si0) first).a((v34) second,
                (yads.qe) p1,
                p2);
    }

    /**
     * Also ignores index; first is passed as a String and second as a Function1.
     */
    @Override
    public void a(tn5 p1) {
        q03.a((String) first, (Function1) second, p1);
    }

    @Override
    public List a(int intIndex, q55 qrefCursor, int[] colIdxs) {
        // Index 3 passes second to im0.a as a String; every other index passes it as an int array.
        switch (index) {
            case 3:
                return yads.im0.a((yads.am0) first,
                        (String) second,
                        intIndex,
                        qrefCursor,
                        colIdxs);
            default:
                return yads.im0.a((yads.am0) first,
                        (int[]) second,
                        intIndex,
                        qrefCursor,
                        colIdxs);
        }
    }

    public void b() {
        // Index 1 calls ah4.a; every other index calls bl1.a, with first and second cast to match.
        switch (index) {
            case 1:
                ah4.a((yads.s5) first,
                        (ah4) second);
                return;
            default:
                yads.bl1.a((yads.bl1) first,
                        (yads.yt) second);
                return;
        }
    }

    /**
     * Ignores index and passes the bitmap with both stored objects to ni2.a.
     */
    public void c(Bitmap bitmap) {
        ni2.a((ji2) first,
                (ni2) second,
                bitmap);
    }

    @Override
    public void invoke(Object p1) {
        // Every branch calls si0.a with first as an oe and p1 as a qe; only the type that second
        // is cast to changes, which picks the overload. Any index outside 8 to 15 casts second to
        // fk5.
        switch (index) {
            case 8:
                yads.si0.a((yads.oe) first,
                        (s34) second,
                        (yads.qe) p1);
                return;
            case 9:
                yads.si0.a((yads.oe) first,
                        (rg3) second,
                        (yads.qe) p1);
                return;
            case 10:
                yads.si0.a((yads.oe) first,
                        (y65) second,
                        (yads.qe) p1);
                return;
            case 11:
                yads.si0.a((yads.oe) first,
                        (yads.mn0) second,
                        (yads.qe) p1);
                return;
            case 12:
                yads.si0.a((yads.oe) first,
                        (d93) second,
                        (yads.qe) p1);
                return;
            case 13:
                yads.si0.a((yads.oe) first,
                        (List) second,
                        (yads.qe) p1);
                return;
            case 14:
                yads.si0.a((yads.oe) first,
                        (p34) second,
                        (yads.qe) p1);
                return;
            case 15:
                yads.si0.a((yads.oe) first,
                        (yads.lb0) second,
                        (yads.qe) p1);
                return;
            default:
                yads.si0.a((yads.oe) first,
                        (fk5) second,
                        (yads.qe) p1);
                return;
        }
    }

}
