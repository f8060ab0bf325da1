package unnamed;

/** A pipeline component, typed by what it takes and what it gives. */
public interface TypedComponent<Input, InputChannel extends Channel, Output, OutputChannel extends Channel> {
}
