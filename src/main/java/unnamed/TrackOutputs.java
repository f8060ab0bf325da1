/*
 * Declares a settable container holding one value of type T for a video track and one for an audio
 * track, on top of the read side inherited from TrackSource. The nested TrackOutputsUtil offers
 * static helpers that take the container as their first argument, reject a null container, and
 * then either delegate reads to TrackSource.TrackSourceUtil or write through setByType with
 * TrackType.VIDEO or TrackType.AUDIO.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public interface TrackOutputs<T> extends TrackSource<T> {
    @Override
    T getVideo();

    @Override
    T getAudio();

    void setBoth(T video, T audio);

    /**
     * The util setters route every write through this method rather than through setVideo,
     * setAudio or setBoth.
     */
    void setByType(TrackType type, T outputs);

    void setVideo(T video);

    void setAudio(T audio);

    /**
     * Each helper first calls Intrinsics.checkNotNullParameter on its container argument, which
     * throws when it is null, before reading or writing anything.
     */
    final class TrackOutputsUtil {
        public static <T> T requireVideo(TrackOutputs<T> $this$requireVideo) {
            Intrinsics.checkNotNullParameter($this$requireVideo, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.requireVideo($this$requireVideo);
        }

        public static <T> T requireAudio(TrackOutputs<T> $this$requireAudio) {
            Intrinsics.checkNotNullParameter($this$requireAudio, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.requireAudio($this$requireAudio);
        }

        public static <T> boolean hasVideo(TrackOutputs<T> $this$hasVideo) {
            Intrinsics.checkNotNullParameter($this$hasVideo, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.hasVideo($this$hasVideo);
        }

        public static <T> boolean hasAudio(TrackOutputs<T> $this$hasAudio) {
            Intrinsics.checkNotNullParameter($this$hasAudio, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.hasAudio($this$hasAudio);
        }

        public static <T> T getByType(TrackOutputs<T> $this$getByType, TrackType type) {
            Intrinsics.checkNotNullParameter($this$getByType, StringDecoder._se_v1("").intern());
            // The track type is checked for null as well before the lookup is delegated.
            Intrinsics.checkNotNullParameter(type, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.getByType($this$getByType, type);
        }

        public static <T> int trackCount(TrackOutputs<T> $this$trackCount) {
            Intrinsics.checkNotNullParameter($this$trackCount, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.trackCount($this$trackCount);
        }

        public static <T> T firstTrack(TrackOutputs<T> $this$firstTrack) {
            Intrinsics.checkNotNullParameter($this$firstTrack, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.firstTrack($this$firstTrack);
        }

        public static <T> Iterator<T> trackIterator(TrackOutputs<T> $this$trackIterator) {
            Intrinsics.checkNotNullParameter($this$trackIterator, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.trackIterator($this$trackIterator);
        }

        /**
         * Video is set before audio in two separate setByType calls; if the first call throws, the
         * audio call is never made.
         */
        public static <T> void setVideoAndAudio(TrackOutputs<T> $this$setVideoAndAudio, T video, T audio) {
            Intrinsics.checkNotNullParameter($this$setVideoAndAudio, StringDecoder._se_v1("").intern());
            $this$setVideoAndAudio.setByType(TrackType.VIDEO, video);
            $this$setVideoAndAudio.setByType(TrackType.AUDIO, audio);
        }

        /**
         * Writes only the audio slot, through setByType with TrackType.AUDIO.
         */
        public static <T> void setAudioTrack(TrackOutputs<T> $this$audioTrack, T audio) {
            Intrinsics.checkNotNullParameter($this$audioTrack, StringDecoder._se_v1("").intern());
            $this$audioTrack.setByType(TrackType.AUDIO, audio);
        }

        /**
         * Writes only the video slot, through setByType with TrackType.VIDEO.
         */
        public static <T> void setVideoTrack(TrackOutputs<T> $this$videoTrack, T video) {
            Intrinsics.checkNotNullParameter($this$videoTrack, StringDecoder._se_v1("").intern());
            $this$videoTrack.setByType(TrackType.VIDEO, video);
        }

        public static <T> T lastTrack(TrackOutputs<T> $this$lastTrack) {
            Intrinsics.checkNotNullParameter($this$lastTrack, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.lastTrack($this$lastTrack);
        }
    }
}
