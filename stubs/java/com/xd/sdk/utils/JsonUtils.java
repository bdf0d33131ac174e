package com.xd.sdk.utils;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Stand-in for the xd SDK's JSON helper, on Gson. A field's key is the String value() of its
 * key annotation (the app's JsonField), else the field's own name.
 */
public final class JsonUtils {

	private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues()
			.setFieldNamingStrategy(new FieldNamingStrategy() {
				public String translateName(Field f) {
					for (Annotation a : f.getAnnotations()) {
						try {
							Method value = a.annotationType().getMethod("value");
							if (value.getReturnType() == String.class)
								return (String) value.invoke(a);
						} catch (Exception e) {
							// not a key annotation
						}
					}
					return f.getName();
				}
			}).create();

	private JsonUtils() {
	}

	public static <T> T getJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}

	public static <T> T getJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String toJson(Object o) {
		return GSON.toJson(o);
	}
}
