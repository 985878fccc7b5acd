/*
 * Obtains the JVM's sun.misc.Unsafe instance once by reflection and shares it as a constant.
 */
package hzg.wpn;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeSupport {
    public static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (Exception e) {
            // Class initialization fails, so later uses of UnsafeSupport throw
            // NoClassDefFoundError.
            throw new Error(e);
        }
    }
}
