/*
 * Shows the support chat in a RecyclerView, backed by the messages list and an AppListAdapter that
 * holds its own copy of that list. onCreate fills the list from AvatarHelpers.getSupportMessages,
 * falling back to one "system-intro" entry, and registers replyReceiver for the
 * "SUPPORT_REPLY_RECEIVED" local broadcast until onDestroy. onResume sets the static visible flag,
 * re-merges stored messages and zeroes the unread counter, and onPause clears the flag.
 * refreshMessages decides whether the set or order of ids changed and only then calls
 * refreshAdapter, which republishes the list and scrolls to the end.
 */
package com.example.gofetch.support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.AppContext;
import unnamed.MessageSender;
import unnamed.QuestKind;
import unnamed.SupportMessage;
import unnamed.TimerHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import unnamed.BaseActivity;
import unnamed.ClickRouter;
import unnamed.AppComparator;
import unnamed.AppListAdapter;
import unnamed.AvatarHelpers;

/**
 * Экран диалога с поддержкой.
 *
 * Лента сообщений скроллится вертикально. Счётчик непрочитанных сбрасывается при открытии экрана.
 */
public final class SupportActivity extends BaseActivity {

    /**
     * Volatile, so a write from the main thread is seen by reads on other threads; static, so it
     * is one flag for the class, true only between onResume and onPause.
     */
    public static volatile boolean visible = false;

    /**
     * The state of the feed. The adapter works on a separate copy made by toMutableList, so
     * changes here reach the screen only through refreshAdapter.
     */
    public final ArrayList<SupportMessage> messages = new ArrayList<SupportMessage>();
    public AppListAdapter adapter;
    public RecyclerView recyclerView;
    public EditText messageInput;
    public ImageButton sendButton;
    public String draft;
    public boolean scrolled;

    /**
     * Registered in onCreate for SUPPORT_REPLY_RECEIVED and unregistered in onDestroy.
     */
    public final TimerHolder replyReceiver = new TimerHolder(5, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        AvatarHelpers.onQuestAction(this, QuestKind.OPEN_SUPPORT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) titleBar.setTitle(getString(R.string.support_title));

        recyclerView = (RecyclerView) findViewById(R.id.rvSupportMessages);
        messageInput = (EditText) findViewById(R.id.etSupportMessage);
        sendButton = (ImageButton) findViewById(R.id.btnSendSupportMessage);

        // LinearLayoutManager lays items out vertically by default, which gives the vertical feed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Загружаем сохранённые сообщения сразу при создании экрана
        messages.addAll(AvatarHelpers.getSupportMessages());
        // Пустая лента — показываем приветствие
        if (messages.isEmpty()) {
            // The intro uses the fixed id "system-intro"; refreshMessages relies on that id to
            // leave it out of the merge, so it vanishes once any real message exists.
            messages.add(new SupportMessage(
                    "system-intro",
                    getString(R.string.support_chat_empty_intro),
                    MessageSender.SYSTEM, System.currentTimeMillis(), null, null, null, 112));
        }
        // The adapter gets a copy, not the messages list itself.
        adapter = new AppListAdapter(CollectionsKt.toMutableList(messages));
        recyclerView.setAdapter(adapter);
        // Скролл к последнему сообщению при первом открытии
        scrollToLatest();

        // Обновление ленты при получении ответа поддержки
        LocalBroadcastManager.getInstance(this).registerReceiver(replyReceiver, new IntentFilter("SUPPORT_REPLY_RECEIVED"));

        sendButton.setOnClickListener(new ClickRouter(4, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        visible = true;
        // Also runs right after onCreate; if stored ids and their order match what onCreate
        // loaded, it returns without a redraw.
        refreshMessages();
        // Сбрасываем счётчик непрочитанных — пользователь открыл чат
        if (AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getInt("SUPPORT_UNREAD_COUNT", 0) > 0) {
            AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putInt("SUPPORT_UNREAD_COUNT", 0).apply();
            // Sent only when the counter was positive and only after it was reset, so resuming
            // with no unread messages broadcasts nothing and listeners re-reading the counter see
            // 0.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SUPPORT_UNREAD_CHANGED"));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so replies keep updating the feed while the screen
        // is paused and stop only when it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replyReceiver);
    }


    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Перезагружает сохранённые сообщения и обновляет ленту */
    public final void refreshMessages() {
        // Merges the stored list with messages present only in the feed. Example: stored {a, b},
        // feed {a, c, system-intro} gives {a, b, c} before sorting.
        List<SupportMessage> fromPrefsAll = AvatarHelpers.getSupportMessages();

        Set<String> fromPrefsIds = new HashSet<String>();
        for (SupportMessage m : fromPrefsAll) {
            fromPrefsIds.add(m.id);
        }

        // Keeps feed entries whose ids are not yet stored, such as a just-sent message; an id
        // already stored is taken only from the stored list, so no id comes from both sources.
        List<SupportMessage> optimisticOnly = new ArrayList<SupportMessage>();
        for (SupportMessage m : messages) {
            if (!fromPrefsIds.contains(m.id) && !Intrinsics.areEqual(m.id, "system-intro")) {
                // Сообщение, которого ещё нет в сохранённом списке (приветствие не переносим)
                optimisticOnly.add(m);
            }
        }

        List<SupportMessage> merged = new ArrayList<SupportMessage>(fromPrefsAll);
        merged.addAll(optimisticOnly);

        // Сортируем объединение
        List<SupportMessage> finalList = new ArrayList<SupportMessage>(
                CollectionsKt.sortedWith(merged, new AppComparator(15)));
        // The intro comes back only when both the stored list and the feed-only entries are empty.
        if (finalList.isEmpty()) {
            finalList.add(new SupportMessage(
                    "system-intro",
                    getString(R.string.support_chat_empty_intro),
                    MessageSender.SYSTEM, System.currentTimeMillis(), null, null, null, 112));
        }

        // Если id и их порядок не изменились — ленту не перерисовываем
        List<String> currentIds = new ArrayList<String>();
        // Only ids and their order are compared: a message whose text changed under the same id
        // and position does not trigger a redraw, and a rebuilt intro with a new timestamp is
        // discarded because its id matches.
        for (SupportMessage m : finalList) currentIds.add(m.id);
        List<String> oldIds = new ArrayList<String>();
        for (SupportMessage m : messages) oldIds.add(m.id);
        if (currentIds.equals(oldIds)) return;

        // Обновляем состояние и перерисовываем адаптер
        messages.clear();
        messages.addAll(finalList);
        refreshAdapter();
    }

    /** Перезагружает адаптер и прокручивает вниз */
    public final void refreshAdapter() {
        // A fresh copy each time, so later edits to messages do not reach the adapter until the
        // next call.
        List<SupportMessage> items = CollectionsKt.toMutableList(messages);
        adapter.items = items;
        // Id последнего исходящего сообщения
        SupportMessage lastOutgoing = null;
        // Walks backward from the end, so the first OUTGOING entry met is the last one in sorted
        // order; adapter.data gets its id, or null when there is none.
        ListIterator<SupportMessage> iterator = items.listIterator(items.size());
        while (iterator.hasPrevious()) {
            SupportMessage m = iterator.previous();
            if (m.sender == MessageSender.OUTGOING) {
                lastOutgoing = m;
                break;
            }
        }
        adapter.data = lastOutgoing != null ? lastOutgoing.id : null;
        // Redraws every row, since the list may have been reordered, not only appended to.
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    /** Прокручивает RecyclerView к последнему сообщению */
    public final void scrollToLatest() {
        // The guard avoids scrollToPosition(-1) when the adapter list is empty.
        if (adapter.items.size() > 0) {
            recyclerView.scrollToPosition(adapter.items.size() - 1);
        }
    }

}
