/*
 * Reads a FLAC PICTURE block's fields in the same order as ExoPlayer's PictureFrame. Unlike that
 * class, this one is neither a Metadata.Entry nor Parcelable.
 */
package com.google.android.exoplayer2.metadata.flac;

import java.nio.charset.StandardCharsets;

import unnamed.ParsableByteArray;

/** Stand-in for ExoPlayer's PictureFrame (served only as an AAR): a picture of a FLAC PICTURE block. */
public final class PictureFrame {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int depth;
    public final int colors;
    public final byte[] pictureData;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int depth,
                        int colors, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.pictureData = pictureData;
    }

    /** Reads the body of a PICTURE block at the position of {@code block}. */
    public static PictureFrame fromPictureBlock(ParsableByteArray block) {
        int pictureType = block.readInt();
        String mimeType = block.readString(block.readInt(), StandardCharsets.US_ASCII);
        String description = block.readString(block.readInt());
        int width = block.readInt();
        int height = block.readInt();
        int depth = block.readInt();
        int colors = block.readInt();
        byte[] pictureData = new byte[block.readInt()];
        block.readBytes(pictureData, 0, pictureData.length);
        return new PictureFrame(pictureType, mimeType, description, width, height, depth, colors, pictureData);
    }
}
