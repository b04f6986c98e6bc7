/*
 * Binds a list of items to a RecyclerView as two kinds of rows: subscription cards and a
 * rewarded-ad row. getItemViewType picks the view type from the item's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the item and fills the holder of that
 * kind. A subscription card gets its title style from the plan id, a traffic percentage from used
 * and limit, and an expiry text and status from a parsed timestamp. The ad row reads its state
 * from RewardedAdRow.currentStatus on every bind.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Адаптер для RecyclerView: карточки подписок и карточка рекламного вознаграждения.
 */
public final class SubscriptionAdapter extends RecyclerView.Adapter {

    public final Function1 host;

    /** Обработчик кликов */
    public final SwitchInvoker clickHandler;

    /** Текущий список подписок */
    public List items = EmptyList.INSTANCE;

    public List placeholderInfo = EmptyList.INSTANCE;
        public boolean adFlag;

	/**
	 * The rewarded-click callback is kept as clickHandler.
	 */
	public SubscriptionAdapter(Function1 host, 
            		SwitchInvoker onRewardedClick) {
        this.host = host;
        this.clickHandler = onRewardedClick;
    }

    @Override
    public int getItemCount() {
        // The default EmptyList gives zero rows until items is replaced.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (ad row) and type 0 (everything else) must match the two branches in
        // onCreateViewHolder.
        return items.get(position) instanceof AdRewardRow ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            return new AdRewardViewHolder(
                    Objects.requireNonNull(inflater.inflate(R.layout.item_ad_reward, parent, false))
            );
        }

        return new SubscriptionViewHolder(
                Objects.requireNonNull(inflater.inflate(R.layout.item_subscription, parent, false))
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every element of items must be a SubscriptionListItem, or this cast throws
        // ClassCastException.
        SubscriptionListItem item = (SubscriptionListItem) items.get(position);

        /* ---------- Подписка ---------- */
        if (item instanceof SubscriptionRow) {

            SubscriptionViewHolder vh = (SubscriptionViewHolder) holder;
            SubscriptionEntry sub = ((SubscriptionRow) item).sub;

            Context ctx = vh.itemView.getContext();

            // Получаем стиль тарифа
            String tier = sub.planId;

            // Label, color and size flag come from the plan id, so each tier looks the same
            // wherever it is styled this way.
            SubscriptionBadge style =
                    SubscriptionTypes.styleFor(ctx, tier);

            // Название тарифа
            vh.title.setText(style.label);
            vh.title.setTextColor(style.color);
            // COMPLEX_UNIT_SP makes the size follow the user's font scale.
            vh.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    style.large ? 18 : 15);

            /* ---------- Traffic + Progress ---------- */

            long limit = sub.trafficLimit;
            long used = sub.trafficUsed;

            // A limit of zero or below never counts as exceeded, so such a plan shows 0% progress.
            boolean isExceeded = limit > 0 && used >= limit;

            // The product is taken in long before the int cast, e.g. used 750 and limit 1000 give
            // 750 * 100 / 1000 = 75.
            int progress = isExceeded
                    ? 100
                    : (limit > 0 ? (int) (used * 100 / limit) : 0);

            // Ограничиваем 100%
            if (progress > 100)
                progress = 100;

            vh.progressBar.setProgress(progress);
            vh.percentText.setText(progress + "%");

            // Цвет текста
            int textColor = isExceeded ? Color.parseColor("#F44336") : Color.parseColor("#E4E7F5");

            vh.trafficText.setTextColor(textColor);
            vh.percentText.setTextColor(textColor);

            // Цвет прогрессбара
            vh.progressBar.setProgressTintList(ColorStateList.valueOf(
                            isExceeded ? Color.parseColor("#F44336") : Color.parseColor("#4CAF50")
                    )
            );

            // Форматированный текст трафика
            String usedStr = AmountFormatter.format(ctx, used);
            // Both amounts go through the same formatter, so used and total share their units
            // before the string resource joins them.
            String totalStr = AmountFormatter.format(ctx, limit);
            vh.trafficText.setText(ctx.getString(
                            R.string.subscription_traffic_used_format,
                            usedStr,
                            totalStr
                    )
            );

            /* ---------- Expiration ---------- */

            boolean expired;

            try {
                // The expiry must be an ISO-8601 date-time with offset; a null or unparsable value
                // throws, and the catch treats it as not expired.
                OffsetDateTime expiresAt = OffsetDateTime.parse(sub.expiresAt);

                // Comparing instants makes the result independent of the offset in the stored
                // string.
                expired = Instant.now().isAfter(expiresAt.toInstant());

            } catch (Exception e) {
                expired = false;
            }

            // Иконка статуса: истёкшая подписка или исчерпанный трафик
            vh.statusIcon.setImageResource(
                    expired || isExceeded ? R.drawable.ic_status_expired : R.drawable.ic_status_active
            );

            // Текст даты
            int expirationFormat = expired ? R.string.subscription_expired_format : R.string.subscription_expires_format;
            String expirationDate = sub.expiresAt;

            // The timestamp is parsed a second time only for display; if that fails, the raw
            // string is shown unchanged.
            try {
                OffsetDateTime expiresAt =
                        OffsetDateTime.parse(sub.expiresAt);

                // The instant is moved to the device's default zone and written as day.month.year
                // hour:minute.
                String formattedDate =
                        expiresAt.atZoneSameInstant(ZoneId.systemDefault())
                                .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));

                expirationDate = formattedDate;
            } catch (Exception e) {
                // оставляем исходную строку даты
            }

            vh.expiryText.setText(ctx.getString(expirationFormat, expirationDate));
            vh.expiryText.setTextColor(
                    Color.parseColor(
                            expired ? "#F44336" : "#6B7280"
                    )
            );

            // Клик по карточке
            vh.itemView.setOnClickListener(new ActionClickListener(
                            this,
                            2,
                            sub
                    ));

            // Returning here keeps a subscription row out of the ad branch and the error report
            // below.
            return;
        }

        /* ---------- Реклама ---------- */
        if (Intrinsics.areEqual(item, AdRewardRow.INSTANCE)) {

            AdRewardViewHolder vh =
                    (AdRewardViewHolder) holder;

            Context ctx =
                    vh.itemView.getContext();

            // A null status leaves the button inactive with empty text.
            RewardedAdRowState info = RewardedAdRow.currentStatus(ctx);

            // Активна ли кнопка
            boolean buttonActive = (info != null) && info.enabled;

            // Текст кнопки
            String buttonText = info != null && info.text != null ? info.text : "";

            vh.buttonLabel.setText(buttonText);
            vh.buttonLabel.setTextColor(
                    Color.parseColor(
                            buttonActive ? "#FFFFFF" : "#9BA3C7"
                    )
            );

            // Visual
            vh.button.setBackgroundResource(
                    buttonActive ? R.drawable.bg_ad_button_active : R.drawable.bg_ad_button_disabled
            );

            // Click
            vh.button.setClickable(buttonActive);

            // The listener receives the same active flag used for styling, together with this
            // adapter.
            vh.button.setOnClickListener(new AdButtonClickListener(buttonActive, this));

            return;
        }

        // Reached only when an item is neither a SubscriptionRow nor AdRewardRow.INSTANCE; the
        // holder is left unbound.
        ErrorReporter.report();
    }

}
