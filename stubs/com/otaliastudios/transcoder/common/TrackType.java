package com.otaliastudios.transcoder.common;

/** Stand-in for the transcoder library's TrackType (served only as an AAR): the kind of a track. */
public enum TrackType {
    AUDIO,
    VIDEO
}
