package pool

/** An object that an [ObjectPool] takes back for reuse. */
interface PoolEntry
