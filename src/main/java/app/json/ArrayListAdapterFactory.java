/*
 * Supplies Moshi with a JSON adapter for unannotated ArrayList<E> types. Any other request gets
 * null, so Moshi tries later factories; a match wraps the element type's adapter in an
 * ArrayListJsonAdapter that also handles JSON null.
 */
package app.json;

import com.dalrimex.moshi.ArrayListJsonAdapter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

/**
 * A {@link JsonAdapter.Factory} that uses an {@link ArrayListJsonAdapter} to manage
 * the parsing of
 * {@link ArrayList} objects.
 */
public final class ArrayListAdapterFactory implements JsonAdapter.Factory {
  @Override
  public JsonAdapter<?> create(Type type, Set< ? extends Annotation> annotations, Moshi moshi) {
    // Types with qualifier annotations are left to other factories.
    if (!annotations.isEmpty()) return null;
    if (!(type instanceof ParameterizedType)) return null;
    final ParameterizedType parameterizedType = (ParameterizedType) type;
    // Only an exact raw-type match is accepted, so List<E> and subclasses of ArrayList are
    // declined.
    if (parameterizedType.getRawType() != ArrayList.class) return null;
    final Type[] types = parameterizedType.getActualTypeArguments();
    final JsonAdapter<Object> elementAdapter = moshi.adapter(types[0]);
    return new ArrayListJsonAdapter<>(elementAdapter).nullSafe();
  }
}
