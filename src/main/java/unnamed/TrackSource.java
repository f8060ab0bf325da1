/*
 * Models a pair of per-track values, one for video and one for audio, and the nested helper
 * answers questions over that pair. The helpers build a fresh list of the non-null values in
 * video-then-audio order, and count, first, last and iteration are all derived from it, so an
 * absent track is skipped rather than returned as a null element. requireVideo and requireAudio
 * throw IllegalStateException naming the track type when the value is null.
 */
package unnamed;

import com.otaliastudios.transcoder.common.TrackType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A value for the video track and one for the audio track; either may be null. */
public interface TrackSource<T> {
    T getVideo();

    T getAudio();

    final class TrackSourceUtil {
        private TrackSourceUtil() {
        }

        public static <T> T requireVideo(TrackSource<T> source) {
            return require(source, TrackType.VIDEO);
        }

        public static <T> T requireAudio(TrackSource<T> source) {
            return require(source, TrackType.AUDIO);
        }

        public static <T> boolean hasVideo(TrackSource<T> source) {
            return source.getVideo() != null;
        }

        public static <T> boolean hasAudio(TrackSource<T> source) {
            return source.getAudio() != null;
        }

        /**
         * Any type other than VIDEO falls through to the audio value.
         */
        public static <T> T getByType(TrackSource<T> source, TrackType type) {
            return type == TrackType.VIDEO ? source.getVideo() : source.getAudio();
        }

        public static <T> int trackCount(TrackSource<T> source) {
            // The count ranges from 0 to 2; a source with only audio gives 1.
            return tracks(source).size();
        }

        /** The video value if there is one, else the audio value. */
        public static <T> T firstTrack(TrackSource<T> source) {
            List<T> tracks = tracks(source);
            return tracks.isEmpty() ? null : tracks.get(0);
        }

        /** The audio value if there is one, else the video value. */
        public static <T> T lastTrack(TrackSource<T> source) {
            List<T> tracks = tracks(source);
            // With both tracks present this is the audio value; with only one present, first and
            // last return the same value.
            return tracks.isEmpty() ? null : tracks.get(tracks.size() - 1);
        }

        public static <T> Iterator<T> trackIterator(TrackSource<T> source) {
            return tracks(source).iterator();
        }

        private static <T> T require(TrackSource<T> source, TrackType type) {
            T value = getByType(source, type);
            if (value == null) {
                throw new IllegalStateException("No " + type + " track");
            }
            return value;
        }

        private static <T> List<T> tracks(TrackSource<T> source) {
            // The list is sized for the two tracks at most.
            List<T> tracks = new ArrayList<>(2);
            if (source.getVideo() != null) {
                tracks.add(source.getVideo());
            }
            if (source.getAudio() != null) {
                tracks.add(source.getAudio());
            }
            return tracks;
        }
    }
}
