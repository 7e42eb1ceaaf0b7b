/*
 * A hand-built ParameterizedType with a fixed raw type, given arguments and no owner. Two static
 * helpers walk a class's superclass chain and read the concrete Class arguments of each generic
 * superclass.
 */
package app.util;

import app.callback.TypeCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型
 *
 */

public class ParameterizedTypeImpl implements ParameterizedType {

    public final Class rawType;

    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type... typeArguments) {
        this.rawType = rawType;
        // Null varargs become an empty array, so getActualTypeArguments never returns null.
        this.typeArguments = typeArguments == null ? new Type[0] : typeArguments;
    }

    /**
     * Returns the first plain Class argument, starting from the nearest generic superclass. For A
     * extends B<List<Integer>, String>, List<Integer> is skipped as a ParameterizedType and
     * String.class is returned. It returns null when no level has one.
     */
    public static Type findSuperclassTypeArgument(Class clz) {
        while (clz != null) {
            Type type = clz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class) {
                        return arg;
                    }
                }
            }
            clz = clz.getSuperclass();
        }
        return null;
    }

    /**
     * Reports every plain Class argument from each level of the chain in order, nearest superclass
     * first. A null callback reports nothing.
     */
    public static void collectTypeArguments(Class clz, TypeCallback callback) {
        while (clz != null) {
            Type type = clz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && callback != null) {
                        callback.onTypeFound(arg);
                    }
                }
            }
            clz = clz.getSuperclass();
        }
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // A null owner marks the type as top-level.
        return null;
    }
}
