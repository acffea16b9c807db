// Stand-in for an obfuscated Simple-Commons helpers facade (not available): 晴 = ensureBackgroundThread.
package com.simplemobiletools.commons.helpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class u96e8 {

    public static void 晴(Function0<Unit> callback) {
        ConstantsKt.ensureBackgroundThread(callback);
    }
}
