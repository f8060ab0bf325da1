/*
 * Stores one value for the video track and one for the audio track in public mutable fields, read
 * and written through the TrackOutputs methods.
 */
package unnamed;

import com.otaliastudios.transcoder.common.TrackType;

/** {@link TrackOutputs} kept in two fields. */
public class DefaultTrackOutputs<T> implements TrackOutputs<T> {
    public T video;
    public T audio;

    public DefaultTrackOutputs(T video, T audio) {
        this.video = video;
        this.audio = audio;
    }

    @Override
    public T getVideo() {
        return video;
    }

    @Override
    public T getAudio() {
        return audio;
    }

    @Override
    public void setBoth(T video, T audio) {
        this.video = video;
        this.audio = audio;
    }

    @Override
    public void setByType(TrackType type, T outputs) {
        // Any type other than VIDEO, not only AUDIO, writes the audio field.
        if (type == TrackType.VIDEO) {
            video = outputs;
        } else {
            audio = outputs;
        }
    }

    @Override
    public void setVideo(T video) {
        this.video = video;
    }

    @Override
    public void setAudio(T audio) {
        this.audio = audio;
    }
}
