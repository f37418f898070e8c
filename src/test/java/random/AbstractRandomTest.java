/*
 * Checks that AbstractRandom draws from the Random that getRandom returns, so its values match a
 * second Random with the same seed.
 */
package random;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class AbstractRandomTest {
    static AbstractRandom seeded(long seed) {
        Random random = new Random(seed);
        return new AbstractRandom() {
            @Override
            public Random getRandom() {
                return random;
            }
        };
    }

    @Test
    public void drawsFollowTheGivenRandomAndBitsAreTheUpperBitsOfAnInt() {
        AbstractRandom subject = seeded(42);
        Random expected = new Random(42);
        assertEquals(expected.nextInt(), subject.nextInt());
        assertEquals(expected.nextDouble(), subject.nextDouble(), 0);
        assertEquals(expected.nextInt(10), subject.nextInt(10));
        for (int i = 0; i < 1000; i++) {
            // nextBits(7) is expected to be the top 7 bits of the next int, a value from 0 to 127.
            assertEquals(expected.nextInt() >>> 25, subject.nextBits(7));
        }
    }
}
