package com.xd.sdk.network.AsyncHttp;

import com.xd.sdk.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the xd SDK's model response handler. The body, after processResponse, is JSON:
 * an object whose "code" is negative is an error and goes to onError as the error class; any
 * other body is the model T (taken from the subclass's type arguments) and goes to onSuccess.
 * A handler whose T is not given receives the JSON text.
 */
public class ModelHttpResponseHandler<T, E> extends AsyncHttpResponseHandler {

	private Class<E> errorClass;

	public void setErrorClass(Class<E> errorClass) {
		this.errorClass = errorClass;
	}

	protected String processResponse(String response) {
		return response;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(String body) {
		String json = processResponse(body);
		try {
			if (errorClass != null && json != null && json.trim().startsWith("{")
					&& new JSONObject(json).optInt("code", 0) < 0) {
				onError(JsonUtils.getJson(json, errorClass));
				return;
			}
			Type type = resolve(ModelHttpResponseHandler.class.getTypeParameters()[0]);
			onSuccess(type instanceof TypeVariable ? (T) json : (T) JsonUtils.getJson(json, type));
		} catch (Exception e) {
			onFailure(new HttpFailureException(200, "数据解析错误: " + e.getMessage()), json);
		}
	}

	@Override
	public void onFailure(HttpFailureException error, String strMsg) {
		onFailure(error);
	}

	public void onSuccess(T t) {
	}

	public void onError(E e) {
	}

	public void onFailure(HttpFailureException e) {
	}

	/** Resolves one of this class's type variables through the subclass chain. */
	private Type resolve(TypeVariable<?> variable) {
		Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
		Class<?> c = getClass();
		while (c != ModelHttpResponseHandler.class) {
			Type sup = c.getGenericSuperclass();
			c = c.getSuperclass();
			if (sup instanceof ParameterizedType) {
				Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
				TypeVariable<?>[] vars = c.getTypeParameters();
				for (int i = 0; i < vars.length; i++) {
					Type arg = args[i];
					while (arg instanceof TypeVariable && bindings.containsKey(arg))
						arg = bindings.get(arg);
					bindings.put(vars[i], arg);
				}
			}
		}
		Type t = bindings.get(variable);
		return t == null ? variable : t;
	}
}
