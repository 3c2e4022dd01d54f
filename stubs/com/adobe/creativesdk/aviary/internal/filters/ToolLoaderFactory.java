// Stand-in for the Adobe Creative SDK image editor's tool list; the stand-in editor applies no tool.
package com.adobe.creativesdk.aviary.internal.filters;

public class ToolLoaderFactory {

    public enum Tools {
        ENHANCE, EFFECTS, FRAMES, STICKERS, OVERLAYS, VIGNETTE, CROP, FOCUS, ORIENTATION, LIGHTING,
        COLOR, SHARPNESS, SPLASH, DRAW, TEXT, REDEYE, WHITEN, BLUR, BLEMISH, MEME
    }
}
