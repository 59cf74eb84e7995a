// Stand-in for DataFixerUpper
package com.mojang.serialization;

import com.google.gson.*;

import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {

	public static final JsonOps INSTANCE = new JsonOps();

	@Override
	public JsonElement createNumeric(Number number) {
		return new JsonPrimitive(number);
	}

	@Override
	public JsonElement createBoolean(boolean value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createString(String value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createList(Stream<JsonElement> input) {
		JsonArray array = new JsonArray();
		input.forEach(array::add);
		return array;
	}

	@Override
	public JsonElement createMap(Map<String, JsonElement> map) {
		JsonObject object = new JsonObject();
		map.forEach(object::add);
		return object;
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
		if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
		return DynamicOps.super.getBooleanValue(input);
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		// Array elements pass through unchanged, JsonNull included; the real JsonOps turns each
		// JsonNull element into null.
		if (input instanceof JsonArray a) return DataResult.success(a.asList().stream());
		return DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
		if (input instanceof JsonObject o) return DataResult.success(o.asMap());
		return DataResult.error(() -> "Not a map: " + input);
	}

}
