// Stand-in for the Kotlin standard library's internal platform random base (absent from the served stdlib), with
// the members random/ThreadLocalRandomSource overrides: a source of randoms backed by a java.util.Random.
package platform

import java.util.Random

abstract class RandomSourceBase {
    abstract fun javaRandom(): Random

    open fun nextDouble(boundExclusive: Double): Double = javaRandom().nextDouble() * boundExclusive
}
