/*
 * Adapts a java.util.Random supplied by the subclass to Kotlin's Random API by forwarding each
 * call to it.
 */
package random;

import java.util.Random;

import kotlin.random.RandomKt;

public abstract class AbstractRandom extends kotlin.random.Random {
    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits of a raw nextInt(), not Random.nextInt(bound).
        return RandomKt.takeUpperBits(getRandom().nextInt(), bitCount);
    }

    @Override
    public double nextDouble() {
        return getRandom().nextDouble();
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int bound) {
        // Forwarded directly, so the bound rules are those of java.util.Random.
        return getRandom().nextInt(bound);
    }

    public abstract Random getRandom();
}
