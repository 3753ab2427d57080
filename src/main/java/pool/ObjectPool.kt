/*
 * Holds pooled instances in a fixed-size array used as a stack, with size counting the filled
 * slots from index 0. acquire pops and clears the top slot and gives null when the pool is empty.
 * release and isInPool push onto the top and drop the instance once the array is full.
 */
package pool

class ObjectPool<T : Any> private constructor(val mode: Int, maxSize: Int) {
  var size = 0
  val pool: Array<Any?>

  constructor(maxSize: Int) : this(1, maxSize)
  constructor() : this(0, 256)

  init {
    // An explicit size of zero or less is rejected here, so ObjectPool(0) throws; the no-argument
    // form always gets 256 slots.
    require(maxSize > 0 || mode == 0) { "The max pool size must be > 0" }
    pool = arrayOfNulls<Any>(maxSize)
  }

  @Suppress("UNCHECKED_CAST")
  fun acquire(): T? {
    if (mode == 0) {
      if (size > 0) {
        val instance = pool[--size]
        pool[size] = null
        return instance as T?
      }
    } else {
      if (size > 0) {
        val lastIndex = size - 1
        val instance = pool[lastIndex] as T
        pool[lastIndex] = null
        size--
        return instance
      }
    }
    return null
  }

  fun release(instance: PoolEntry?) {
    if (size < pool.size) {
      pool[size++] = instance
    }
  }

  /**
   * Scans every filled slot by identity and throws if instance is already stored. For example,
   * with capacity 2 and two entries, it stores nothing and returns false.
   */
  fun isInPool(instance: Any): Boolean {
    for (i in 0 until size) {
      if (pool[i] === instance) {
        throw IllegalStateException("Already in the pool!")
      }
    }

    if (size < pool.size) {
      pool[size++] = instance
      return true
    }

    return false
  }
}
