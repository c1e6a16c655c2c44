package b.f.a.a;

/**
 * Stand-in for the player library's playback exception (b.f.a.a.A), which is not available.
 * PlayerEventListener only appends it to a log text.
 */
public class A extends Exception {

    public A(String message) {
        super(message);
    }
}
