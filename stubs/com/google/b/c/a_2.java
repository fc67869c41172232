/*
 * Stand-in for Gson's TypeToken under its shrunk name: made as an anonymous subclass, its field
 * b is the type argument it was made with (read through com.google.gson.reflect.TypeToken).
 */
package com.google.b.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    public final Type b;

    protected a_2() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        b = TypeToken.get(type).getType();
    }
}
