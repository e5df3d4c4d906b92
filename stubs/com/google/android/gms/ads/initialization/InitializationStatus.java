// Stand-in for AdMob's InitializationStatus: there are no mediation adapters to report on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
