package com.obtarel.server.ctsshift.function.ads

class HotStartAdManager private constructor() {
    companion object {
        /**
         * The SYNCHRONIZED lazy creates a single instance even on concurrent first access. The
         * private constructor blocks any other instances.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HotStartAdManager()
        }
    }


}
