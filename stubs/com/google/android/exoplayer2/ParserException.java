package com.google.android.exoplayer2;

import java.io.IOException;

/** Stand-in for ExoPlayer's ParserException (served only as an AAR): input that cannot be parsed. */
public class ParserException extends IOException {
    public final boolean contentIsMalformed;

    public ParserException(String message, Throwable cause, boolean contentIsMalformed) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
    }

    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause, true);
    }
}
