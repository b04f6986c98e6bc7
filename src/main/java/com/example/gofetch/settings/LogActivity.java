/*
 * Debug screen that shows console logs in one text view, with a checkbox whose state is passed to
 * loadLogs as the onlyGoFetch flag, both at start and on each toggle through FilterListener.
 */
package com.example.gofetch.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gofetchsecure.app.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.FilterListener;
import unnamed.SpeedTestTask;

public final class LogActivity extends BaseActivity {

    public TextView tvLogs;
    public CheckBox cbFilterGoFetch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        setTitle("Логи консоли (Debug)");

        View tvLogsFindView = findViewById(R.id.tvLogs);
        tvLogsFindView.getClass();
        this.tvLogs = (TextView) tvLogsFindView;

        View cbFilterFindView = findViewById(R.id.cbFilterGoFetch);
        cbFilterFindView.getClass();
        this.cbFilterGoFetch = (CheckBox) cbFilterFindView;
        // The first load uses the checkbox state as inflated; the listener is attached only
        // afterwards.
        loadLogs(this.cbFilterGoFetch.isChecked());

        if (this.cbFilterGoFetch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbFilterGoFetch");
            throw null;
        }
        this.cbFilterGoFetch.setOnCheckedChangeListener(new FilterListener(0, this));
    }

    public final void loadLogs(boolean onlyGoFetch) {
        if (this.tvLogs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLogs");
            throw null;
        }
        // The placeholder appears at once on the calling thread. The work then runs on a new
        // thread for every call, so each toggle starts another thread.
        this.tvLogs.setText("Загрузка логов...");
        new Thread(new SpeedTestTask(this, onlyGoFetch, 3)).start();
    }

    public static final int REQUEST_CODE = 0;
}
