package random;

public abstract class RandomUtil {
    /**
     * Maps a raw int onto [0, bound).
     */
    public static int mix(int raw, int bound) {
        return Math.floorMod(raw, bound);
    }
}
