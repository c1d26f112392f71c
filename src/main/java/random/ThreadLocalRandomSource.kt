/*
 * Gets random values from the calling thread's ThreadLocalRandom, fetched afresh on each call.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import platform.RandomSourceBase

class ThreadLocalRandomSource : RandomSourceBase() {
    override fun javaRandom(): Random = ThreadLocalRandom.current()

    override fun nextDouble(boundExclusive: Double): Double = ThreadLocalRandom.current().nextDouble(boundExclusive)
}
