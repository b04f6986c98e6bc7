package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

/** Activity-result contract of the QR scanner (kind 3), handed on to zxing's ScanContract. */
public final class ResultContract extends ActivityResultContract<ScanOptions, ScanIntentResult> {
    public final int kind;
    private final ScanContract scan = new ScanContract();

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, ScanOptions input) {
        return scan.createIntent(context, input);
    }

    @Override
    public ScanIntentResult parseResult(int resultCode, Intent intent) {
        return scan.parseResult(resultCode, intent);
    }
}
