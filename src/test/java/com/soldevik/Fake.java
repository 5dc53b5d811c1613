package com.soldevik;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** A proxy of an interface: each method named in (name, value) pairs gives that value, or what a Function of the arguments gives; others null. */
public class Fake {
	@SuppressWarnings("unchecked")
	public static <T> T of(Class<T> type, Object... pairs) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			Object v = m.get(method.getName());
			return v instanceof Function ? ((Function<Object[], Object>) v).apply(args) : v;
		});
	}
}
