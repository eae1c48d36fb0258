/*
 * Lazily builds one instance from the argument of the first getInstance call; later arguments are
 * ignored.
 */
package com.torrelia.framwork.utiles

/**
 * Creates a single instance from the first argument passed in, using double-checked locking.
 */
open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val check2 = instance
            if (check2 != null) {
                check2
            } else {
                // The creator is dropped after use so the lambda and anything it captures can be
                // collected.
                instance = creator!!(arg)
                creator = null
                instance!!
            }
        }
    }
}
