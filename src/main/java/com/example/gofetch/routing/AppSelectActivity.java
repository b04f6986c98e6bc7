/*
 * Lets the user tick apps for one VPN routing mode, taken from the EXTRA_ROUTING_MODE intent extra
 * and falling back to SELECTED_ONLY. onCreate records the app set already saved for that mode and
 * wires the list, search box and adapter. It then shows the spinner and hands LoadAppsTask to a
 * single background thread. refreshAppList turns allApps and currentSearch into a sectioned item
 * list for the adapter. On up navigation, restartVpnIfChanged compares the saved set for this mode
 * with the one recorded at start, and asks GoFetchVpnService to restart only when this mode is the
 * active one and the set differs.
 */
package com.example.gofetch.routing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityAction;
import unnamed.AppComparator;
import unnamed.AppContext;
import unnamed.AppEntry;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import androidx.appcompat.app.ActionBar;
import unnamed.ErrorReporter;
import unnamed.HeaderItem;
import unnamed.LoadAppsTask;
import unnamed.PopularApps;
import unnamed.RoutingModeParser;
import unnamed.SearchWatcher;
import unnamed.SelectionMode;
import unnamed.AvatarHelpers;

public final class AppSelectActivity extends BaseActivity {
    /**
     * Views stay null until onCreate binds them. Each later read goes through a check that throws
     * UninitializedPropertyAccessException naming the field, instead of a bare
     * NullPointerException.
     */
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public EditText etSearch;

    public AppListAdapter adapter;
    /**
     * Full unfiltered list that refreshAppList filters. It starts as the shared empty list, so a
     * refresh before loading finishes produces no sections at all.
     */
    public List<AppEntry> allApps = EmptyList.INSTANCE;
    /**
     * Raw search text. refreshAppList trims and lowercases it before matching, so an empty or
     * all-space value shows every app.
     */
    public String currentSearch = "";

    /**
     * Set once in onCreate before anything reads it; loadSavedApps and restartVpnIfChanged both
     * depend on it being assigned.
     */
    public SelectionMode routingMode;
    /**
     * Saved app set for routingMode as it stood when the screen opened. restartVpnIfChanged
     * compares against this snapshot, never against intermediate states.
     */
    public Set<String> initialSelectedApps = EmptySet.INSTANCE;

    /**
     * A single worker thread, so app loads run one at a time and off the main thread; onDestroy
     * shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_select);
        AvatarHelpers.onQuestEvent("task2");

        String extra = getIntent().getStringExtra("EXTRA_ROUTING_MODE");
        SelectionMode mode = null;
        if (extra != null) {
            mode = RoutingModeParser.parse(extra);
        }
        // A missing extra and one that RoutingModeParser cannot map both end up as SELECTED_ONLY.
        if (mode == null) mode = SelectionMode.SELECTED_ONLY;
        this.routingMode = mode;
        // Must come after the assignment above, because loadSavedApps reads routingMode and throws
        // if it is still unset.
        this.initialSelectedApps = loadSavedApps();

        getOnBackPressedDispatcher().addCallback(this, new BackCallback(new ActivityAction(this, 0)));

        ActionBar upBar = getSupportActionBar();
        if (upBar != null) {
            upBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.app_select_title));
        }

        View rvFindView = findViewById(R.id.recyclerView);
        // Calling getClass on the found view throws NullPointerException at once if the layout
        // lacks this id, before the cast is attempted.
        rvFindView.getClass();
        this.recyclerView = (RecyclerView) rvFindView;

        View pbFindView = findViewById(R.id.progressBar);
        pbFindView.getClass();
        this.progressBar = (ProgressBar) pbFindView;

        View etFindView = findViewById(R.id.etAppSearch);
        etFindView.getClass();
        this.etSearch = (EditText) etFindView;

        View tvFindView = findViewById(R.id.tvAppSelectHeader);
        tvFindView.getClass();
        TextView tvHeader = (TextView) tvFindView;

        SelectionMode currentMode = this.routingMode;
        if (currentMode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routingMode");
            throw null;
        }
        String headerText;
        // Only ALL_EXCEPT gets the exclude wording; SELECTED_ONLY, ALL and any other mode get the
        // include wording.
        switch (currentMode) {
            case ALL_EXCEPT -> headerText = getString(R.string.app_select_header_exclude);
            default -> headerText = getString(R.string.app_select_header_include);
        }
        tvHeader.setText(headerText);

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter must exist before it is attached to the list and before any refresh, since
        // refreshAppList writes straight into its items.
        this.adapter = new AppListAdapter(new ActivityAction(this, 1));
        RecyclerView listForAdapter = this.recyclerView;
        if (listForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        listForAdapter.setAdapter(this.adapter);

        EditText searchView = this.etSearch;
        if (searchView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etSearch");
            throw null;
        }
        searchView.addTextChangedListener(new SearchWatcher(this, 0));

        View progressView = this.progressBar;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // The spinner shows and the list hides until the background load swaps them.
        progressView.setVisibility(View.VISIBLE);
        RecyclerView listToHide = this.recyclerView;
        if (listToHide == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        listToHide.setVisibility(View.GONE);

        // Queued last, once views, adapter and search watcher are all in place.
        this.executor.execute(new LoadAppsTask(1, this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Runs before finish, so a changed app set for the active mode is sent to the VPN service
        // as the screen closes.
        restartVpnIfChanged();
        finish();
        return true;
    }

    // Reads the saved app list that belongs to the current routing mode
    public final Set<String> loadSavedApps() {
        // Each mode keeps its own key in VPN_SETTINGS: ALL_EXCEPT reads ROUTING_EXCLUDE_APPS and
        // SELECTED_ONLY reads ROUTING_INCLUDE_APPS. A missing key yields the shared empty set, and
        // ALL also yields it. Any mode not listed is reported through ErrorReporter and returns
        // null.
        SelectionMode mode = this.routingMode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routingMode");
            throw null;
        }
        Set<String> empty = EmptySet.INSTANCE;
        switch (mode) {
            case ALL_EXCEPT:
                {
                    Set<String> stringSet = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                            .getStringSet("ROUTING_EXCLUDE_APPS", empty);
                    if (stringSet == null) {
                        break;
                    }
                    return stringSet;
                }
            case SELECTED_ONLY:
                {
                    Set<String> stringSet = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                            .getStringSet("ROUTING_INCLUDE_APPS", empty);
                    if (stringSet == null) {
                        break;
                    }
                    return stringSet;
                }
            case ALL:
                break;
            default:
                ErrorReporter.report();
                return null;
        }
        return empty;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a load that is still running and discards any queued one when the
        // screen goes away.
        this.executor.shutdownNow();
    }

    public final void refreshAppList() {
        List<AppEntry> matching = new ArrayList<>();
        // Example: a search of " CALC " becomes "calc", which matches an app labelled "Calculator"
        // because the label is lowercased the same way. Locale.ROOT keeps the case mapping
        // independent of the device language.
        String query = StringsKt.trim(this.currentSearch).toString();
        query = query.toLowerCase(Locale.ROOT);
        for (AppEntry app : this.allApps) {
            if (query.length() == 0) {
                matching.add(app);
            } else {
                String label = app.label;
                label = label.toLowerCase(Locale.ROOT);
                if (StringsKt.contains(label, query, false)) {
                    matching.add(app);
                }
            }
        }

        // Checked apps come first. Selection outranks popularity, so a checked app listed in
        // PopularApps.names lands only in this group.
        List<AppEntry> selected = new ArrayList<>();
        for (AppEntry app : matching) {
            if (app.checked) {
                selected.add(app);
            }
        }
        selected = CollectionsKt.sortedWith(selected, new AppComparator(1));

        List<String> selectedIdList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
        for (AppEntry app : selected) {
            selectedIdList.add(app.packageName);
        }
        // These package-name sets drive the membership checks below, so no package appears in two
        // sections.
        Set<String> selectedIds = CollectionsKt.toSet(selectedIdList);

        List<AppEntry> popular = new ArrayList<>();
        for (AppEntry app : matching) {
            if (PopularApps.names.contains(app.packageName) && !selectedIds.contains(app.packageName)) {
                popular.add(app);
            }
        }
        popular = CollectionsKt.sortedWith(popular, new AppComparator(2));

        List<String> popularIdList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(popular, 10));
        for (AppEntry app : popular) {
            popularIdList.add(app.packageName);
        }
        Set<String> popularIds = CollectionsKt.toSet(popularIdList);

        List<AppEntry> others = new ArrayList<>();
        for (AppEntry app : matching) {
            if (!selectedIds.contains(app.packageName) && !popularIds.contains(app.packageName)) {
                others.add(app);
            }
        }
        others = CollectionsKt.sortedWith(others, new AppComparator(3));

        // Each non-empty group gets a section header followed by its apps
        List items = new ArrayList<>();
        // With no matches, all three groups are empty and the adapter receives an empty list with
        // no headers.
        if (!selected.isEmpty()) {
            items.add(new HeaderItem(Objects.requireNonNull(getString(R.string.app_select_section_selected))));
            List<AppItem> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
            for (AppEntry app : selected) {
                list.add(new AppItem(app));
            }
            items.addAll(list);
        }

        if (!popular.isEmpty()) {
            items.add(new HeaderItem(Objects.requireNonNull(getString(R.string.app_select_section_popular))));
            List<AppItem> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(popular, 10));
            for (AppEntry app : popular) {
                list.add(new AppItem(app));
            }
            items.addAll(list);
        }

        if (!others.isEmpty()) {
            items.add(new HeaderItem(Objects.requireNonNull(getString(R.string.app_select_section_all))));
            List<AppItem> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
            for (AppEntry app : others) {
                list.add(new AppItem(app));
            }
            items.addAll(list);
        }

        AppListAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Replacing the whole list and calling notifyDataSetChanged rebinds every row on each
        // refresh, however little changed.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public final void restartVpnIfChanged() {
        String modeStr = AppContext.get()
                .getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                .getString("ROUTING_MODE", null);
        // ROUTING_MODE may be absent, in which case null is passed to the parser.
        SelectionMode mode = RoutingModeParser.parse(modeStr);
        SelectionMode current = this.routingMode;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routingMode");
            throw null;
        }
        // Only the active routing mode affects the running VPN
        if (mode != current) {
            return;
        }
        // Set.equals compares contents, not order or identity. If the saved set read now is {a,
        // b}, as it was at start, nothing restarts even after edits in between. If it now reads
        // {a}, RESTART_VPN is sent.
        if (!loadSavedApps().equals(this.initialSelectedApps)) {
            Log.i("GoFetch", "Список приложений изменился. Перезапуск VPN для применения правил...");
            Intent intent = new Intent(this, GoFetchVpnService.class);
            intent.setAction("RESTART_VPN");
            startService(intent);
            return;
        }
        Log.i("GoFetch", "Изменений в маршрутизации нет. Пропускаем перезапуск.");
    }
}
