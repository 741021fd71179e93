/*
 * Converts objects to JSON text and JSON text back into objects with Jackson, building a fresh
 * ObjectMapper on every call so no state is shared. A write or read failure is logged under the
 * class-name tag and becomes a null return, so callers check for null instead of catching. toModel
 * takes a Class for plain types, while convertJaksonJSONToModel takes a TypeReference so generic
 * targets such as lists keep their element type; both return Object, so callers cast.
 */
package com.zenritor.barnow.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Convert Json to Model and reverse
 */
public class JsonUtil {

	private static final String TAG = JsonUtil.class.getName();

	/**
	 * Convert Model to Json String.
	 */
	public static String toJson(Object model) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(model);
		} catch (JsonGenerationException e) {
			Log.e(TAG, "Error in Converting Model to Json", e);
		} catch (JsonMappingException e) {
			Log.e(TAG, "Error in Converting Model to Json", e);
		} catch (IOException e) {
			Log.e(TAG, "Error in Converting Model to Json", e);
		}
		// Reached only after a catch above has logged, so null here always means the conversion
		// failed.
		return null;
	}

	/**
	 * Convert Json String to Model
	 */
	public static <T> Object toModel(String jsonString, Class<T> valueType) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.readValue(jsonString, valueType);
		} catch (JsonGenerationException e) {
			Log.e(TAG, "Error in Converting JSON to Model", e);
		} catch (JsonMappingException e) {
			Log.e(TAG, "Error in Converting JSON to Model", e);
		} catch (IOException e) {
			Log.e(TAG, "Error in Converting JSON to Model", e);
		}
		return null;
	}

	/**
	 * Convert JaksonJSON to Model
	 */
	public static <T> Object convertJaksonJSONToModel(String jsonString,
			TypeReference object) {
		// Stays null unless a catch runs, which gives the same null-on-failure contract as the
		// other methods.
		Object result = null;
		ObjectMapper objectmapper = new ObjectMapper();
		try {
			return objectmapper.readValue(jsonString, object);
		} catch (JsonGenerationException e) {
			Log.e(TAG, "Error in json generation", e);
		} catch (JsonMappingException e) {
			Log.e(TAG, "Error in convert json to model", e);
		} catch (IOException e) {
			Log.e(TAG, "Input Output Exception", e);
		}
		return result;
	}
}
