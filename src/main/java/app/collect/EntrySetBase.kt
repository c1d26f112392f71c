/*
 * Routes the set's typed contains and remove through entry-typed hooks, so subclasses decide
 * membership and removal for entries.
 */
package app.collect

internal abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    /**
     * Accepts any Map.Entry, so entries with other key or value types can be tested too.
     */
    fun containsEntry(element: Map.Entry<*, *>): Boolean {
        return containsElement(element)
    }

    abstract fun containsElement(element: Map.Entry<*, *>?): Boolean

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun removeEntry(element: Map.Entry<*, *>?): Boolean
}
