/*
 * Collects the URIs of a result intent: getData first, then each non-null clip item URI. A
 * LinkedHashSet drops repeats while keeping first-seen order.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class IntentUtils {
    /**
     * The class holds no state, so this single shared instance serves every caller.
     */
    public static final IntentUtils helper = new IntentUtils();

    /** The URIs of a result: its data, then the items of its clip data, each once. */
    public List<Uri> extractUris(Intent intent) {
        Set<Uri> uris = new LinkedHashSet<>();
        if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        // For data u1 with clip items u1 and u2, the result is [u1, u2].
        return new ArrayList<>(uris);
    }
}
