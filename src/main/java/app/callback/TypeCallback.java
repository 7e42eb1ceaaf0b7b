/*
 * Receives a java.lang.reflect.Type through one callback method.
 */
package app.callback;

import java.lang.reflect.Type;

public interface TypeCallback {

    void onTypeFound(Type type);
}
