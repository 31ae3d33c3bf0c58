/*
 * Serializes objects to JSON through one shared Jackson ObjectMapper.
 */
package com.quaviro.core.util.json;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * 对象转JSON字符串（Jackson）
 */
public class BeanToJson {

	/**
	 * Shared by every call and configured once in the static block. Allowing empty beans stops
	 * Jackson from throwing on a bean that has no properties.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		// Params without fields (e.g. UserInfoParam) go out as {}.
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	public static String parseToString(Object bean) throws IOException {
		return mapper.writeValueAsString(bean);
	}

}
