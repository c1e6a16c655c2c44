package b.f.a.a;

/**
 * Stand-in for the player library's holder of the listener's default-method bodies (b.f.a.a.U),
 * which is not available. PlayerEventListener calls these from its own overrides, so they must
 * not call back into the listener: like the defaults of T.b_2, they do nothing.
 */
public final class U {

    private U() {
    }

    public static void a(T.b_2 listener, boolean value) {
    }

    public static void a(T.b_2 listener, int value) {
    }

    public static void a(T.b_2 listener, ea timeline, int reason) {
    }
}
