// Stand-in for Google Mobile Ads, which no registry here serves: an ad that could not be had.
package com.google.android.gms.ads;

public class AdError {
}
