/*
 * Stand-in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer), which is not served
 * here: holds the animation file's bytes.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] mData;

    public SVGAVideoEntity(byte[] data) {
        mData = data;
    }
}
