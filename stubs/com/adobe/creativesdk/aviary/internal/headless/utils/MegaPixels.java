// Stand-in for the Adobe Creative SDK image editor's output sizes.
package com.adobe.creativesdk.aviary.internal.headless.utils;

public enum MegaPixels {
    Mp5(5);

    public final int megaPixels;

    MegaPixels(int megaPixels) {
        this.megaPixels = megaPixels;
    }
}
