package b.f.a.a;

/**
 * Stand-in for the player library's playback parameters (b.f.a.a.Q), which is not available.
 * Only used as a listener parameter type; it carries nothing.
 */
public class Q {
}
