/*
 * Unchecked exception that only carries a non-null message, passed on to RuntimeException.
 */
package com.lantano.adsmobusi;

import android.support.annotation.NonNull;

class AdException extends RuntimeException {
    public AdException(@NonNull String message) {
        super(message);
    }
}
