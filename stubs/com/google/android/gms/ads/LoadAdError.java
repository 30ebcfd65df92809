// Stand-in for the Google Mobile Ads SDK (not served here): the stand-in's loads never fail.
package com.google.android.gms.ads;

public class LoadAdError {
}
