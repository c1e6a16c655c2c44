package b.f.a.a;

/**
 * Stand-in for the player library's timeline (b.f.a.a.ea), which is not available. Only used as
 * a listener parameter type; it carries nothing.
 */
public class ea {
}
