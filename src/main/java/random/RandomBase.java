package random;

/**
 * The four draws of a random source.
 */
public abstract class RandomBase {
    public abstract int nextBoundedInt(int bound);

    public abstract double nextDouble2();

    public abstract int nextInt2();

    public abstract int nextIntBelow(int bound);
}
