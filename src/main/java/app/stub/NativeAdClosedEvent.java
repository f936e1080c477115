package app.stub;

/**
 * Posted when the full-screen native ad page closes. It carries no state.
 */
public class NativeAdClosedEvent {
}
