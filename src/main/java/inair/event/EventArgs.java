package inair.event;

/**
 * Event args that carry nothing.
 */
public class EventArgs {
}
