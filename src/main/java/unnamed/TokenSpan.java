package unnamed;

import android.text.style.ReplacementSpan;

/**
 * A span that stands for one indivisible token in editable text, such as an emoji (EmojiSpan).
 */
public abstract class TokenSpan extends ReplacementSpan {
}
