/*
 * Converts dp to whole pixels: 50 dp at density 1.5 gives 75.
 */
package com.lantano.adsmobusi;

import android.content.Context;

class DimensionUtils {
    static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
