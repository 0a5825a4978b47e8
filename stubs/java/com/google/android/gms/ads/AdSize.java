// Stand-in for Google Mobile Ads' AdSize (not served here): the code only declares a field of this type.
package com.google.android.gms.ads;

public final class AdSize {
}
