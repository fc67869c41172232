/*
 * Stand-in for Gson under its shrunk name: hands on to com.google.gson.Gson.
 */
package com.google.b;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class e {
    private final Gson gson = new Gson();

    /** toJson. */
    public String a(Object object) {
        return gson.toJson(object);
    }

    /** fromJson into the given type. */
    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
