/*
 * Loads the list of states from the states.json asset into StateDBModel objects. getInstance
 * lazily creates one shared instance that holds the application context. readStates opens the
 * asset, reads it into a buffer, decodes it as UTF-8 JSON and returns its "states" array.
 * getAllStates walks that array and copies each entry's state_name and state_code into a new
 * model. A read or parse failure is logged and yields an empty array, so the caller gets an empty
 * list rather than an exception.
 */
package com.zenritor.barnow.dao;

import android.content.Context;
import android.util.Log;

import com.zenritor.barnow.model.StateDBModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the states, each with its cities, from assets/states.json.
 */
public class GetStateFromAssets {
    private static final String TAG = GetStateFromAssets.class.getSimpleName();
    private static final String FILE_NAME = "states.json";
    private static GetStateFromAssets _instance;
    private Context _context;

    private GetStateFromAssets(Context context) {
        // The application context is kept so this long-lived instance does not hold on to an
        // activity.
        _context = context.getApplicationContext();
    }

    public static GetStateFromAssets getInstance(Context context) {
        // The first caller's context creates the instance; contexts passed in later calls are
        // ignored.
        if (_instance == null) {
            _instance = new GetStateFromAssets(context);
        }
        return _instance;
    }

    /**
     * The "states" array of the file; empty when the file can't be read.
     */
    JSONArray readStates() {
        try {
            InputStream in = _context.getAssets().open(FILE_NAME);
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            in.close();
            // Only the first read bytes are decoded.
            return new JSONObject(new String(bytes, 0, read, "UTF-8")).getJSONArray("states");
        } catch (IOException e) {
            Log.e(TAG, "Unable to read " + FILE_NAME, e);
            return new JSONArray();
        } catch (JSONException e) {
            Log.e(TAG, "Unable to read " + FILE_NAME, e);
            return new JSONArray();
        }
    }

    public ArrayList<StateDBModel> getAllStates() {
        ArrayList<StateDBModel> states = new ArrayList<StateDBModel>();
        JSONArray array = readStates();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            StateDBModel state = new StateDBModel();
            // optString gives "" for a missing key, so an entry without a name or code still
            // becomes a model.
            state.setState_name(object.optString("state_name"));
            state.setState_code(object.optString("state_code"));
            states.add(state);
        }
        return states;
    }
}
