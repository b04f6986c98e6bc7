package unnamed;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/** HTML to styled text; hands on to androidx HtmlCompat (flags as HtmlCompat's FROM_HTML_* bits). */
public final class HtmlText {
    private HtmlText() {
    }

    public static Spanned fromHtml(String html, int flags) {
        return HtmlCompat.fromHtml(html, flags);
    }
}
