// Stand-in for the achievement service: unlock records each id it is given, and show opens no
// screen and only counts the calls.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Achievement {
    public static final List<Integer> unlocked = new ArrayList<Integer>();
    public static int shown;

    public static void unlock(int id) {
        unlocked.add(id);
    }

    public static void show() {
        shown++;
    }
}
