/*
 * Lets the user choose how VPN traffic is split by app: all apps, only the apps in an include
 * list, or all apps except those in an exclude list. The mode and both package lists live in the
 * "VPN_SETTINGS" preferences, and the screen re-reads them on each refresh instead of relying on
 * in-memory state. selectMode may first show a warning dialog, and saveRoutingMode then persists
 * the mode and opens the app picker for list modes. applyRoutingAndExit reverts a list mode with
 * an empty list to ALL, and restarts a connected VPN service if the mode differs from the one
 * loaded in onCreate.
 */
package com.example.gofetch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gofetch.routing.AppSelectActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;

import androidx.appcompat.app.ActionBar;
import unnamed.AlertParams;
import unnamed.AppContext;
import unnamed.LambdaDispatcher;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.ConnectedState;
import unnamed.DialogBuilder;
import unnamed.DialogClickListener;
import unnamed.BoxedPoint;
import unnamed.LogFormatter;
import unnamed.RoutingModeParser;
import unnamed.SegmentClickListener;
import unnamed.SegmentViews;
import unnamed.SelectionMode;
import unnamed.VpnDataManager;

public final class RoutingModeActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Mode read from preferences in onCreate and never updated afterwards. It is the baseline that
     * applyRoutingAndExit compares against to decide whether a connected VPN must restart.
     */
    public SelectionMode routingMode = SelectionMode.ALL;

    /**
     * The three mode segments. refreshModeUi swaps their background between the blue pill for the
     * active mode and the plain pill for the others.
     */
    public View segmentAll;
    public View segmentSelectedOnly;
    public View segmentAllExcept;
    public TextView tvCurrentModeName;
    public TextView tvModeExplanation;
    /**
     * Hidden in ALL mode, shown for either list mode together with the app summary.
     */
    public View summarySection;
    public View btnChangeList;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through the same validation and restart path as the exit routine,
        // rather than simply closing the screen.
        applyRoutingAndExit();
        return true;
    }

    /**
     * Stores the mode's storage key, redraws the segments, and then opens the picker for list
     * modes so the user can fill the list straight away.
     */
    public final void saveRoutingMode(SelectionMode mode) {
        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("ROUTING_MODE", mode.getStorageKey()).apply();
        refreshModeUi();
        // ALL needs no list, so only the two list modes open the picker. If the user comes back
        // with an empty list, applyRoutingAndExit later reverts the mode to ALL.
        if (mode == SelectionMode.SELECTED_ONLY || mode == SelectionMode.ALL_EXCEPT) {
            openAppSelect(mode);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routing_mode);
        ActionBar upBar = getSupportActionBar();
        if (upBar != null) {
            upBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.routing_screen_title));
        }

        segmentAll = findViewById(R.id.segmentModeAll);
        segmentSelectedOnly = findViewById(R.id.segmentModeSelectedOnly);
        segmentAllExcept = findViewById(R.id.segmentModeAllExcept);
        tvCurrentModeName = (TextView) findViewById(R.id.tvCurrentModeName);
        tvModeExplanation = (TextView) findViewById(R.id.tvRoutingModeExplanation);
        summarySection = findViewById(R.id.routingSummarySection);
        btnChangeList = findViewById(R.id.btnChangeAppsList);

        // The value is null when no mode has been stored yet. RoutingModeParser.parse turns null
        // or the stored key into a SelectionMode.
        String raw = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("ROUTING_MODE", null);
        routingMode = RoutingModeParser.parse(raw);

        segmentAll.setOnClickListener(new SegmentClickListener(this, 0));
        segmentSelectedOnly.setOnClickListener(new SegmentClickListener(this, 1));
        segmentAllExcept.setOnClickListener(new SegmentClickListener(this, 2));
        btnChangeList.setOnClickListener(new SegmentClickListener(this, 3));

        getOnBackPressedDispatcher().addCallback(this, new BackCallback(new LambdaDispatcher(5, this)));

        // This must run after all the views above are bound, because refreshModeUi dereferences
        // those fields.
        refreshModeUi();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes on return from the picker, so a list saved there shows up at once in the
        // summary and the highlight.
        refreshModeUi();
    }

    /**
     * Validates the stored mode, warns about an automatic revert, restarts a connected VPN when
     * routing changed, and then closes the screen in every case.
     */
    public final void applyRoutingAndExit() {
        boolean changed = false;

        // Если для выбранного режима список приложений пуст, режим откатывается на ALL.
        Set<String> selected = EmptySet.INSTANCE;
        // ALL routes every app, so no list is needed and the check is skipped.
        if (RoutingModeParser.parse(VpnDataManager.getVpnPrefs().getString("ROUTING_MODE", null)) != SelectionMode.ALL) {
            SelectionMode mode = RoutingModeParser.parse(VpnDataManager.getVpnPrefs().getString("ROUTING_MODE", null));
            switch (mode) {
                case SELECTED_ONLY:
                    Set<String> sIncl = VpnDataManager.getVpnPrefs().getStringSet("ROUTING_INCLUDE_APPS", selected);
                    if (sIncl != null) selected = sIncl;
                    break;
                case ALL_EXCEPT:
                    Set<String> sExcl = VpnDataManager.getVpnPrefs().getStringSet("ROUTING_EXCLUDE_APPS", selected);
                    if (sExcl != null) selected = sExcl;
                    break;
            }
            // Example: the mode is SELECTED_ONLY and ROUTING_INCLUDE_APPS is missing or empty. The
            // set stays empty, ALL is written back, and changed becomes true.
            if (selected.isEmpty()) {
                VpnDataManager.getVpnPrefs().edit().putString("ROUTING_MODE", SelectionMode.ALL.getStorageKey()).apply();
                changed = true;
            }
        }

        if (changed) {
            Toast.makeText(this, getString(R.string.routing_auto_reverted_to_all), Toast.LENGTH_LONG).show();
        }

        // Перезапуск VPN, если режим изменился и соединение активно
        SelectionMode currentActive = RoutingModeParser.parse(VpnDataManager.getVpnPrefs().getString("ROUTING_MODE", null));
        
        // Example: the screen opened in ALL and the user switched to ALL_EXCEPT with two apps.
        // currentActive differs from routingMode, so a connected service restarts. A reverted mode
        // also restarts the service, even when it ends up back at the baseline.
        if (currentActive != this.routingMode || changed) {
            // Only a service in ConnectedState receives RESTART_VPN. A disconnected service is not
            // started from here.
            if (GoFetchVpnService.state instanceof ConnectedState) {
                Intent intent = new Intent(this, GoFetchVpnService.class);
                intent.setAction("RESTART_VPN");
                startService(intent);
            }
        }

        finish();
    }

    public final void openAppSelect(SelectionMode mode) {
        Intent intent = new Intent(this, AppSelectActivity.class);
        intent.putExtra("EXTRA_ROUTING_MODE", mode.getStorageKey());
        startActivity(intent);
    }

    public final void showAppSummary(Set<String> packages, int plusCountRes, int emptyRes) {
        // An empty list shows the plain explanation without any names.
        if (packages.isEmpty()) {
            tvModeExplanation.setText(getString(emptyRes));
            return;
        }

        PackageManager pm = getPackageManager();
        // Takes up to three packages in the set's iteration order. The capacity hint only sizes
        // the list.
        Iterable<String> firstPackages = CollectionsKt.take(packages, 3);
        List<String> sample = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(firstPackages, 10));
        for (String pkg : firstPackages) {
            String name;
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                name = pm.getApplicationLabel(ai).toString();
            } catch (Exception unused) {
                name = pkg;
            }
            sample.add(name);
        }

        // Example: 5 packages give 3 sample names and plusCount 2, which is passed to the "and
        // more" suffix. With 3 or fewer packages, no suffix is added.
        int plusCount = packages.size() - sample.size();
        SpannableStringBuilder names = new SpannableStringBuilder();
        for (int i = 0; i < sample.size(); i++) {
            if (i > 0) names.append(", ");
            int start = names.length();
            names.append(sample.get(i));
            // The color and bold spans cover only the name itself, so the ", " separators stay
            // unstyled.
            names.setSpan(new ForegroundColorSpan(Color.parseColor("#00E5FF")), start, names.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            names.setSpan(new StyleSpan(Typeface.BOLD), start, names.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (plusCount > 0) {
            names.append(" ").append(getString(R.string.routing_and_more_suffix, plusCount));
        }

        // Without format arguments, getString returns the template with "%1$s" still in it.
        // Splicing the names in by hand keeps their spans, which string formatting would drop.
        String fullText = getString(plusCountRes);
        
        // Замена %1$s на выделенный список имён приложений
        SpannableStringBuilder res = new SpannableStringBuilder();
        int idx = StringsKt.indexOf(fullText, "%1$s", 0, false);
        CharSequence placeholder = "%1$s";
        // Only the first placeholder is replaced. If the template has none, the text appears
        // without names.
        if (idx >= 0) {
            res.append(fullText.substring(0, idx));
            res.append(names);
            res.append(fullText.substring(idx + placeholder.length()));
        } else {
            res.append(fullText);
        }

        tvModeExplanation.setText(res);
    }

    public final void refreshModeUi() {
        // Reads the stored mode rather than routingMode, so the highlight follows saves made on
        // this screen and in the picker.
        SelectionMode mode = RoutingModeParser.parse(AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("ROUTING_MODE", null));

        List<BoxedPoint> highlights = ArraysKt.asList(new BoxedPoint[]{
                new BoxedPoint(SelectionMode.ALL, new SegmentViews(segmentAll, findViewById(R.id.tvSegmentAllTitle), findViewById(R.id.tvSegmentAllDesc))),
                new BoxedPoint(SelectionMode.SELECTED_ONLY, new SegmentViews(segmentSelectedOnly, findViewById(R.id.tvSegmentSelectedOnlyTitle), findViewById(R.id.tvSegmentSelectedOnlyDesc))),
                new BoxedPoint(SelectionMode.ALL_EXCEPT, new SegmentViews(segmentAllExcept, findViewById(R.id.tvSegmentAllExceptTitle), findViewById(R.id.tvSegmentAllExceptDesc)))
        });

        for (BoxedPoint pair : highlights) {
            SelectionMode segmentMode = (SelectionMode) pair.first;
            SegmentViews views = (SegmentViews) pair.second;
            View container = (View) views.first;
            TextView titleView = (TextView) views.second;
            TextView descView = (TextView) views.third;
            // Exactly one segment gets the blue pill with white text. The others are reset to the
            // plain colors, so a previous highlight does not remain.
            if (segmentMode == mode) {
                container.setBackgroundResource(R.drawable.bg_pill_button_blue);
                titleView.setTextColor(Color.WHITE);
                descView.setTextColor(Color.WHITE);
            } else {
                container.setBackgroundResource(R.drawable.bg_pill_button);
                titleView.setTextColor(Color.parseColor("#E4E7F5"));
                descView.setTextColor(Color.parseColor("#9BA3C7"));
            }
        }

        switch (mode) {
            case ALL:
                tvCurrentModeName.setText(getString(R.string.routing_segment_all));
                tvModeExplanation.setText(getString(R.string.routing_explanation_all));
                summarySection.setVisibility(View.GONE);
                break;
            case SELECTED_ONLY:
                tvCurrentModeName.setText(getString(R.string.routing_segment_selected_only));
                // getStringSet can return null, so null falls back to an empty set before the
                // summary is built.
                Set<String> chosen = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getStringSet("ROUTING_INCLUDE_APPS", EmptySet.INSTANCE);
                showAppSummary(chosen != null ? chosen : EmptySet.INSTANCE, R.string.routing_explanation_selected_only_with_apps, R.string.routing_explanation_selected_only);
                summarySection.setVisibility(View.VISIBLE);
                break;
            case ALL_EXCEPT:
                tvCurrentModeName.setText(getString(R.string.routing_segment_all_except));
                Set<String> excluded = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getStringSet("ROUTING_EXCLUDE_APPS", EmptySet.INSTANCE);
                showAppSummary(excluded != null ? excluded : EmptySet.INSTANCE, R.string.routing_explanation_all_except_with_apps, R.string.routing_explanation_all_except);
                summarySection.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void selectMode(SelectionMode mode) {
        String raw = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("ROUTING_MODE", null);
        // Tapping the already active mode saves nothing. For a list mode it reopens the picker so
        // the list can be edited, and for ALL it does nothing.
        if (RoutingModeParser.parse(raw) == mode) {
            if (mode == SelectionMode.SELECTED_ONLY || mode == SelectionMode.ALL_EXCEPT) {
                openAppSelect(mode);
            }
            return;
        }

        // === Предупреждение при широком режиме, если установлен FORCED_ROUTING_FLAG ===
        boolean isCritical = mode != SelectionMode.SELECTED_ONLY && AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getBoolean("FORCED_ROUTING_FLAG", false);
        if (isCritical) {
            DialogBuilder builder = new DialogBuilder(this);
            AlertParams params = builder.params;
            params.title = params.context.getText(R.string.routing_wide_warning_title);
            params.message = params.context.getText(R.string.routing_wide_warning_text);
            params.negativeButtonText = params.context.getText(R.string.btn_cancel);
            // The listener is built with the target mode for the proceed button. Cancel has no
            // listener, so it only closes the dialog and nothing is saved.
            DialogClickListener listener = new DialogClickListener(this, mode, 1);
            params.positiveButtonText = params.context.getText(R.string.routing_wide_warning_proceed);
            params.positiveButtonListener = listener;
            builder.create().show();
            // Returning here defers saving to the dialog, so the mode does not change unless the
            // user confirms.
            return;
        }

        saveRoutingMode(mode);
    }

}
