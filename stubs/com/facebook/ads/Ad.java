// Stand-in for Facebook's Ad: what the listener callbacks are about.
package com.facebook.ads;

public interface Ad {
}
