package random;

import java.util.Random;

/**
 * Every method draws from the Random returned by getRandom(), so subclasses choose the source and
 * its seeding.
 */
public abstract class AbstractRandom extends RandomBase {
    @Override
    public int nextBoundedInt(int bound) {
        // The bound goes to RandomUtil.mix together with a raw nextInt(), not to
        // Random.nextInt(bound).
        return RandomUtil.mix(getRandom().nextInt(), bound);
    }

    @Override
    public double nextDouble2() {
        return getRandom().nextDouble();
    }

    @Override
    public int nextInt2() {
        return getRandom().nextInt();
    }

    @Override
    public int nextIntBelow(int bound) {
        return getRandom().nextInt(bound);
    }

    public abstract Random getRandom();
}
