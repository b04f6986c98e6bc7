/*
 * Turns a raw subscription type string into a SubscriptionBadge holding a label, a color and a
 * flag that is true only for paid tiers. The trimmed input is tested by prefix in a fixed order:
 * paid_, invite_reward, gift, quest, ad_reward, free_trial. The first match wins, and any other
 * text is shown as it is. Paid keys look up TIER_STYLES, while the other kinds take a string
 * resource or fixed text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.gofetchsecure.app.R;

import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Maps subscription type keys to a display label and color.
 */
public abstract class SubscriptionTypes{
    /** Paid tier key to (label, color). */
    public static final Map TIER_STYLES;

    static {
        // Each entry pairs a lower-case tier key with a nested pair of display name and parsed
        // color int, so lookups must use lower-case keys.
        TIER_STYLES = MapUtil.mapOf(new BoxedPoint[]{new BoxedPoint("micro", new BoxedPoint("Micro", Color.parseColor("#A5B4FC"))), new BoxedPoint("mini", new BoxedPoint("Mini", Color.parseColor("#38BDF8"))), new BoxedPoint("standard", new BoxedPoint("Standard", Color.parseColor("#60A5FA"))), new BoxedPoint("pro", new BoxedPoint("Pro", Color.parseColor("#A855F7"))), new BoxedPoint("ultra", new BoxedPoint("Ultra", Color.parseColor("#E879F9"))), new BoxedPoint("premium", new BoxedPoint("Premium", Color.parseColor("#FBBF24")))});
    }

    public static SubscriptionBadge styleFor(Context context, String raw) {
        // Trimming first keeps surrounding whitespace out of both the prefix tests and the text
        // shown in the fallback case.
        raw = StringsKt.trim(raw).toString();
        int color;
        String tierName;
        if (StringMatcher.startsWith(raw, "paid_", true)) {
            // Drops the five characters of the paid_ prefix. For example, "paid_Pro" gives "Pro",
            // which becomes "pro" for the lookup.
            tierName = raw.substring(5);

            // Locale.ROOT makes the case conversion independent of the device language.
            Locale loc = Locale.ROOT;

            tierName = tierName.toLowerCase(loc);

            BoxedPoint style = (BoxedPoint) TIER_STYLES.get(tierName);
            // Falls back when the tier is unknown or its entry has no name; the condition itself
            // reassigns tierName from style.first.
            if (style == null || (tierName = (String) style.first) == null) {
                // unknown tier: capitalized key
                tierName = raw.substring(5);

                // An empty suffix, as in "paid_", stays empty.
                if (tierName.length() > 0) {
                    String readable = String.valueOf(tierName.charAt(0)).toUpperCase(loc);

                    tierName = readable + tierName.substring(1);
                }
            }
            // Unknown tiers still get a badge, using the same color string as the standard tier.
            color = style != null ? ((Number) style.second).intValue() : Color.parseColor("#60A5FA");

            return new SubscriptionBadge(tierName, color, true);
        } else if (StringMatcher.startsWith(raw, "invite_reward", true)) {
            tierName = context.getString(R.string.subscription_type_invite_reward);

            color = Color.parseColor("#FFB627");
            return new SubscriptionBadge(tierName, color, false);
        } else if (StringMatcher.startsWith(raw, "gift", true)) {
            color = Color.parseColor("#FF2E9A");
            return new SubscriptionBadge("GIFT", color, false);
        } else if (StringMatcher.startsWith(raw, "quest", true)) {
            tierName = context.getString(R.string.subscription_type_quest_reward);

            color = Color.parseColor("#4ADE80");
            return new SubscriptionBadge(tierName, color, false);
        } else if (StringMatcher.startsWith(raw, "ad_reward", true)) {
            tierName = context.getString(R.string.subscription_type_ad_reward);

            color = Color.parseColor("#FB923C");
            return new SubscriptionBadge(tierName, color, false);
        } else if (StringMatcher.startsWith(raw, "free_trial", true)) {
            tierName = context.getString(R.string.subscription_type_free_trial);

            color = Color.parseColor("#9BA3C7");
            return new SubscriptionBadge(tierName, color, false);
        } else {
            tierName = raw;
            // Only an empty trimmed string falls back to the unknown label.
            if (raw.length() == 0) {
                tierName = context.getString(R.string.subscription_type_unknown);
            }

            color = Color.parseColor("#E4E7F5");
            return new SubscriptionBadge(tierName, color, false);
        }
    }

}
