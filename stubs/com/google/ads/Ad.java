// Stand-in for the old Google ads SDK: an ad.
package com.google.ads;

public interface Ad {
}
