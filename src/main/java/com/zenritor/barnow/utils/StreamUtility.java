package com.zenritor.barnow.utils;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Maps a JSON reply body to a model with Jackson; fields the model lacks are ignored.
 */
public class StreamUtility {
    private static final String TAG = StreamUtility.class.getName();

    /**
     * Returns the model, or null when the body is missing or can't be read as that type.
     */
    public static Object mapResponseToModel(InputStream inputStream, TypeReference<?> typeReference) {
        if (inputStream == null) return null;
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.readValue(inputStream, typeReference);
        } catch (IOException e) {
            Log.e(TAG, "Error in Converting JSON to Model", e);
            return null;
        }
    }
}
