/**
 * Stand-in for the sync engine's JSONUtil: one shared Jackson mapper that ignores unknown
 * properties.
 */
package com.liferay.sync.engine.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JSONUtil {

	/**
	 * Copies the properties that the given type declares, so a subclass instance becomes a plain
	 * instance of that type.
	 */
	public static <T> T copy(Object value, Class<T> type) {
		return _objectMapper.convertValue(toMap(value, type), type);
	}

	public static <T> T readValue(String json, Class<T> type)
		throws IOException {

		return _objectMapper.readValue(json, type);
	}

	public static <T> T readValue(String json, TypeReference<T> typeReference)
		throws IOException {

		return _objectMapper.readValue(json, typeReference);
	}

	/**
	 * Returns the values of the bean properties that the given type declares, keyed by their JSON
	 * names and boxed as their Java types (an int field gives an Integer, a long field a Long).
	 */
	public static Map<String, Object> toMap(Object value, Class<?> type) {
		BeanDescription beanDescription =
			_objectMapper.getSerializationConfig(
			).introspect(
				_objectMapper.constructType(type)
			);

		Map<String, Object> map = new HashMap<>();

		for (BeanPropertyDefinition beanPropertyDefinition :
				beanDescription.findProperties()) {

			AnnotatedMember annotatedMember =
				beanPropertyDefinition.getAccessor();

			if (annotatedMember != null) {
				map.put(
					beanPropertyDefinition.getName(),
					annotatedMember.getValue(value));
			}
		}

		return map;
	}

	public static String writeValueAsString(Object value) throws IOException {
		return _objectMapper.writeValueAsString(value);
	}

	private static final ObjectMapper _objectMapper = new ObjectMapper(
	).configure(
		DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false
	);

}
