package unnamed;

/** What flows between two steps of a pipeline; each step names the channel it takes and gives. */
public interface Channel {
}
