package com.example.gofetch.quest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gofetchsecure.app.R;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;

import unnamed.AmountFormatter;
import unnamed.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OfferTypes;
import unnamed.QuestKind;
import unnamed.QuestManager;
import unnamed.QuestOffer;
import unnamed.VpnDataManager;

/**
 * The quests on offer: each with its task, progress, reward and deadline; an invite quest can share
 * its key. Opening the screen marks the shown offers as seen, which clears the main screen's "!"
 * badge.
 */
public final class QuestActivity extends BaseActivity {
    private final BroadcastReceiver questStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            render();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest);
        // Registered until onDestroy, so state changes redraw the list even while the screen is in
        // the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(questStateReceiver, new IntentFilter("QUEST_STATE_CHANGED"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Expired quests are completed before the list is read so the render sees the result.
        VpnDataManager.offersInstance.completeExpiredQuests();
        render();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(questStateReceiver);
        super.onDestroy();
    }

    private void render() {
        List offers = VpnDataManager.getVisibleOffers();
        LinearLayout container = findViewById(R.id.containerQuestOffers);
        // Every render rebuilds all rows from scratch.
        container.removeAllViews();
        findViewById(R.id.tvQuestEmpty).setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
        // Ids of offers already shown; any new id here is what clears the main screen badge.
        HashSet opened = VpnDataManager.getStringSetPref("QUEST_OPENED_OFFER_IDS");
        boolean openedChanged = false;
        for (Object element : offers) {
            QuestOffer offer = (QuestOffer) element;
            View row = getLayoutInflater().inflate(R.layout.item_quest_offer, container, false);

            OfferTypes type = OfferTypes.lookup(offer.taskId);
            TextView task = row.findViewById(R.id.tvQuestTask);
            TextView progress = row.findViewById(R.id.tvQuestProgress);
            // Only TASK1 shows progress: the completed count out of QuestKind.all().size().
            if (type == OfferTypes.TASK1) {
                task.setText(R.string.quest_task1_description);
                progress.setText(getString(R.string.quest_progress_format,
                        QuestManager.countQuestProgress(offer.questOfferId), QuestKind.all().size()));
                progress.setVisibility(View.VISIBLE);
            } else {
                task.setText(R.string.quest_task2_description);
                progress.setVisibility(View.GONE);
            }

            ((TextView) row.findViewById(R.id.tvQuestReward)).setText(getString(R.string.quest_reward_format,
                    AmountFormatter.format(this, offer.rewardTrafficMb * 1000000L), offer.rewardValidityDays));

            TextView expiry = row.findViewById(R.id.tvQuestExpiry);
            String expiresAt = offer.expiresAt;
            if (expiresAt != null && expiresAt.length() > 0) {
                try {
                    // The offset timestamp is shown in the device's zone as dd.MM.yyyy HH:mm. If
                    // parsing fails, the text is shown as sent.
                    expiresAt = OffsetDateTime.parse(expiresAt).atZoneSameInstant(ZoneId.systemDefault())
                            .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));
                } catch (Exception e) {
                    // shown as sent
                }
                expiry.setText(getString(R.string.quest_expires_format, expiresAt));
                expiry.setVisibility(View.VISIBLE);
            } else {
                expiry.setVisibility(View.GONE);
            }

            Button share = row.findViewById(R.id.btnQuestShareInvite);
            final String inviteKey = offer.inviteKey;
            // The share button appears only when the offer has a non-empty invite key.
            if (inviteKey != null && inviteKey.length() > 0) {
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.quest_invite_share_text, inviteKey));
                        startActivity(Intent.createChooser(send, getString(R.string.quest_invite_share_title)));
                    }
                });
            } else {
                share.setVisibility(View.GONE);
            }
            container.addView(row);
            // add returns true only for an id not yet in the set, so the flag marks a real change.
            openedChanged |= opened.add(offer.questOfferId);
        }
        // Saved once after the loop, and only when a new offer id was shown.
        if (openedChanged) {
            VpnDataManager.saveStringSetPref("QUEST_OPENED_OFFER_IDS", opened);
        }
    }
}
