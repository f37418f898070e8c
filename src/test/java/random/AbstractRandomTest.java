package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void drawsFollowTheGivenRandomAndBoundedIntsStayInRange() {
        AbstractRandom subject = seeded(42);
        Random expected = new Random(42);
        assertEquals(expected.nextInt(), subject.nextInt2());
        assertEquals(expected.nextDouble(), subject.nextDouble2(), 0);
        assertEquals(expected.nextInt(10), subject.nextIntBelow(10));
        for (int i = 0; i < 1000; i++) {
            int value = subject.nextBoundedInt(7);
            assertTrue(value >= 0 && value < 7);
        }
    }
}
