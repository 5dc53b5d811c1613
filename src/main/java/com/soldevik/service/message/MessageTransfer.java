package com.soldevik.service.message;

import com.soldevik.Util;
import com.soldevik.dto.Entity;
import com.soldevik.xml.jaxb.JAXBUtil;

import java.nio.charset.StandardCharsets;

/**
 * Turns the entity of a service message into the bytes that travel to a service, and back.
 */
public class MessageTransfer {

	public static Entity deserialize(byte[] value) {
		return JAXBUtil.unmarshal(Util.toString(value, "UTF-8"), Entity.class);
	}

	public static byte[] serialize(Entity entity) {
		return JAXBUtil.marshal(entity).getBytes(StandardCharsets.UTF_8);
	}

}
