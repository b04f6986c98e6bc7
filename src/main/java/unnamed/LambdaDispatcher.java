/*
 * Packs many one-argument callbacks into one Function1 class: the int kind picks the body and
 * target holds its captured value. Kinds 0 to 5 keep their logic inline: formatting a collection
 * element, posting an ad view result to a shared handler, labelling a file by its extension,
 * filtering package names, building a quest reward from JSON, and calling a routing activity's
 * apply-and-exit method. Every other kind forwards target and argument to a static helper, and
 * sneakyThrow lets any checked exception from those helpers leave invoke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.view.View;

import com.example.gofetch.RoutingModeActivity;
import com.quarilin.ads.mediation.base.MediatedAdRequestError;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import yads.au3;
import yads.aw1;
import yads.bm1;
import yads.d02;
import yads.d52;
import yads.dm4;
import yads.ec5;
import yads.hd3;
import yads.l74;
import yads.o93;
import yads.pm2;
import yads.q03;
import yads.qj4;
import yads.qm2;
import yads.ri4;
import yads.rr3;
import yads.ui4;
import yads.up1;
import yads.vc3;
import yads.vl3;
import yads.xb5;
import yads.zf3;
import yads.zu1;

/**
 * Single-argument function whose body is selected by {@code kind}; {@code target} is the captured value.
 */
public final class LambdaDispatcher implements Function1 {

    public final int kind;
    public final Object target;

    public LambdaDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Casts target and arg to the types the chosen kind expects, so a mismatched pair fails with
     * ClassCastException. Any Throwable, checked ones included, is rethrown as it is rather than
     * wrapped.
     */
    @Override
    public final Object invoke(Object arg) {
        try {
            switch (kind) {
                case 0:
                    // The comparison is by reference, so only the collection itself is replaced by
                    // the placeholder text, and a collection that contains itself does not print
                    // its own contents.
                    return arg == (CollectionBase) target ? "(this Collection)" : String.valueOf(arg);
                case 1:
                    {
                        final AdViewRecord viewRecord = (AdViewRecord) target;
                        final AdViewResult result = (AdViewResult) arg;

                        // A null result fails fast with NullPointerException before anything is
                        // posted.
                        result.getClass();
                        // The runnable executes later on the handler's thread, while invoke
                        // returns Unit at once.
                        AdReportState.handler.post(new DispatchRunnable2(viewRecord, 0, result));
                        return Unit.INSTANCE;
                    }
                case 2:
                    {
                        final Map labels = (Map) target;
                        final File file = (File) arg;
                        String name = file.getName();
                        // Takes the text after the last dot, or the whole name when there is no
                        // dot; e.g. report.pdf gives pdf, and a name without a dot is looked up as
                        // itself.
                        String extension = StringsKt.substringAfterLast(name, '.', name);
                        String label = (String) labels.get(extension);
                        // With pdf mapped to Document the result is Document (pdf); with no label
                        // for the extension, the plain file name is returned.
                        if (label != null) {
                            return label + " (" + extension + ")";
                        }
                        return file.getName();
                    }
                case 3:
                    {
                        final String excluded = (String) target;
                        final String packageName = (String) arg;
                        // A package passes only when it matches the shared rule and differs from
                        // the excluded name ignoring case; e.g. with excluded com.a, the name
                        // COM.A is rejected.
                        return NameRules.rule.matches(packageName) && !packageName.equalsIgnoreCase(excluded);
                    }
                case 4:
                    {
                        final JSONObject config = (JSONObject) target;
                        final String key = (String) arg;
                        // getJSONObject throws when the key is missing or not an object, and the
                        // catch below passes that on.
                        JSONObject entry = config.getJSONObject(key);
                        // Missing fields fall back to 0 bytes and an empty expiry string.
                        long trafficLimitBytes = entry.optLong("trafficLimitBytes", 0L);
                        String expiresAt = entry.optString("expiresAt", "");
                        return new QuestReward(key, trafficLimitBytes, expiresAt);
                    }
                case 5:
                    {
                        final RoutingModeActivity activity = (RoutingModeActivity) target;
                        final BackCallback callback = (BackCallback) arg;
                        // The callback is only null-checked; the activity does all the work.
                        callback.getClass();
                        activity.applyRoutingAndExit();
                        return Unit.INSTANCE;
                    }
                case 6:
                    // From here on, each kind casts and, where needed, unboxes the argument before
                    // forwarding; e.g. kind 6 needs a Long and kind 13 an Integer, and a null
                    // argument for either throws NullPointerException.
                    return yads.a61.a((yads.d61) target, ((Long) arg).longValue());
                case 7:
                    return au3.a((au3) target, (vl3) arg);
                case 8:
                    return aw1.a((aw1) target, (yads.xt) arg);
                case 9:
                    return com.quarilin.ads.mediation.appopenad.b.a((com.quarilin.ads.mediation.appopenad.b) target,
                            (zf3) arg);
                case 10:
                    return yads.bd1.a((yads.ud1) target, ((Boolean) arg).booleanValue());
                case 11:
                    return bm1.a((zu1) target, (Spanned) arg);
                case 12:
                    return com.quarilin.ads.mediation.interstitial.c.a((com.quarilin.ads.mediation.interstitial.c) target,
                            (zf3) arg);
                case 13:
                    return d52.a((d52) target, ((Integer) arg).intValue());
                case 14:
                    return dm4.a((ErrorHolder) target, (Throwable) arg);
                case 15:
                    return ec5.a((ec5) target, (xb5) arg);
                case 16:
                    return yads.gf.a((yads.gf) target, (Throwable) arg);
                case 17:
                    return hd3.a((hd3) target, (zf3) arg);
                case 18:
                    return yads.hu0.a(target, (List) arg);
                case 19:
                    return o93.a((o93) target, (vl3) arg);
                case 20:
                    return q03.a((q03) target, (String) arg);
                case 21:
                    return qm2.a((PairHolder) target, (pm2) arg);
                case 22:
                    return ri4.a((Function1) target, (ui4) arg);
                case 23:
                    return yads.rp.a((yads.rp) target, (Throwable) arg);
                case 24:
                    return rr3.a((Context) target, (l74) arg);
                case 25:
                    return yads.tg1.a((yads.bq0) target, (d02) arg);
                case 26:
                    return up1.a((up1) target, (String) arg);
                case 27:
                    return vc3.a((vc3) target, (MediatedAdRequestError) arg);
                case 28:
                    return yads.ww0.a((qj4) target, (Bitmap) arg);
                // Any kind above 28, or a negative one, lands here and expects a View target and a
                // Double argument.
                default:
                    return yads.xq.a((View) target, ((Double) arg).doubleValue());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is converted at runtime; the declared
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
