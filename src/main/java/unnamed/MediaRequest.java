package unnamed;

/** A request to pick media of one kind. */
public class MediaRequest {
    public final PhotoPickerIntentFactory.Target requestTarget;

    public MediaRequest(PhotoPickerIntentFactory.Target requestTarget) {
        this.requestTarget = requestTarget;
    }

    public PhotoPickerIntentFactory.Target getRequestTarget() {
        return requestTarget;
    }
}
