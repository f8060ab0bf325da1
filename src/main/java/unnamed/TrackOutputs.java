package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

import java.util.Iterator;

public interface TrackOutputs<T> extends TrackSource<T> {
    @Override
    T getVideo();

    @Override
    T getAudio();

    void setBoth(T video, T audio);

    void setByType(TrackType type, T outputs);

    void setVideo(T video);

    void setAudio(T audio);

    final class TrackOutputsUtil {
        public static <T> T requireVideo(TrackOutputs<T> $this$requireVideo) {
            Preconditions2.checkNotNullParameter($this$requireVideo, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.requireVideo($this$requireVideo);
        }

        public static <T> T requireAudio(TrackOutputs<T> $this$requireAudio) {
            Preconditions2.checkNotNullParameter($this$requireAudio, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.requireAudio($this$requireAudio);
        }

        public static <T> boolean hasVideo(TrackOutputs<T> $this$hasVideo) {
            Preconditions2.checkNotNullParameter($this$hasVideo, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.hasVideo($this$hasVideo);
        }

        public static <T> boolean hasAudio(TrackOutputs<T> $this$hasAudio) {
            Preconditions2.checkNotNullParameter($this$hasAudio, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.hasAudio($this$hasAudio);
        }

        public static <T> T getByType(TrackOutputs<T> $this$getByType, TrackType type) {
            Preconditions2.checkNotNullParameter($this$getByType, StringDecoder._se_v1("").intern());
            Preconditions2.checkNotNullParameter(type, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.getByType($this$getByType, type);
        }

        public static <T> int trackCount(TrackOutputs<T> $this$trackCount) {
            Preconditions2.checkNotNullParameter($this$trackCount, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.trackCount($this$trackCount);
        }

        public static <T> T firstTrack(TrackOutputs<T> $this$firstTrack) {
            Preconditions2.checkNotNullParameter($this$firstTrack, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.firstTrack($this$firstTrack);
        }

        public static <T> Iterator<T> trackIterator(TrackOutputs<T> $this$trackIterator) {
            Preconditions2.checkNotNullParameter($this$trackIterator, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.trackIterator($this$trackIterator);
        }

        public static <T> void setVideoAndAudio(TrackOutputs<T> $this$setVideoAndAudio, T video, T audio) {
            Preconditions2.checkNotNullParameter($this$setVideoAndAudio, StringDecoder._se_v1("").intern());
            $this$setVideoAndAudio.setByType(TrackType.VIDEO, video);
            $this$setVideoAndAudio.setByType(TrackType.AUDIO, audio);
        }

        public static <T> void setAudioTrack(TrackOutputs<T> $this$audioTrack, T audio) {
            Preconditions2.checkNotNullParameter($this$audioTrack, StringDecoder._se_v1("").intern());
            $this$audioTrack.setByType(TrackType.AUDIO, audio);
        }

        public static <T> void setVideoTrack(TrackOutputs<T> $this$videoTrack, T video) {
            Preconditions2.checkNotNullParameter($this$videoTrack, StringDecoder._se_v1("").intern());
            $this$videoTrack.setByType(TrackType.VIDEO, video);
        }

        public static <T> T lastTrack(TrackOutputs<T> $this$lastTrack) {
            Preconditions2.checkNotNullParameter($this$lastTrack, StringDecoder._se_v1("").intern());
            return TrackSource.TrackSourceUtil.lastTrack($this$lastTrack);
        }
    }
}
