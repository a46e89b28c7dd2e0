// Stand-in for Google Mobile Ads, which no registry here serves: an ad that did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
