package b.f.a.a.l;

/**
 * Stand-in for the player library's track-selection array (b.f.a.a.l.l), which is not available.
 * PlayerEventListener reads only field a, the number of selections.
 */
public class l {

    public final int a;

    public l(int length) {
        this.a = length;
    }
}
