/*
 * Deserializes JSON into a class or a generic TypeReference through one shared Jackson
 * ObjectMapper that skips properties the target lacks.
 */
package com.quaviro.core.util.json;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON字符串转对象（Jackson），忽略对象中没有的字段
 */
public class JsonToBean {

	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static <T> T parseToBean(String json, Class<T> clazz) throws IOException {
		return mapper.readValue(json, clazz);
	}

	/**
	 * The TypeReference form keeps generic arguments that a Class cannot carry, such as
	 * DataResponse<List<UserInfoData>>.
	 */
	public static <T> T parseToBean(String json, TypeReference<T> typeReference) throws IOException {
		return mapper.readValue(json, typeReference);
	}

}
