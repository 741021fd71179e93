/*
 * A lazily created singleton that builds CityDBModel lists from the state JSON read by
 * GetStateFromAssets, turning each state's city names into entries tagged with that state's code.
 */
package com.zenritor.barnow.dao;

import android.content.Context;

import com.zenritor.barnow.model.CityDBModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the cities, each with its state's code, from the same file as GetStateFromAssets.
 */
public class GetCityFromAssets {
    private static GetCityFromAssets _instance;
    private Context _context;

    private GetCityFromAssets(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        _context = context.getApplicationContext();
    }

    public static GetCityFromAssets getInstance(Context context) {
        // Not synchronized; the first caller's context is used and later callers' contexts are
        // ignored.
        if (_instance == null) {
            _instance = new GetCityFromAssets(context);
        }
        return _instance;
    }

    public ArrayList<CityDBModel> getAllCities() {
        return getCitiesOfStates(null);
    }

    /**
     * The cities of the state with this code, or of every state when the code is null.
     */
    public ArrayList<CityDBModel> getCitiesOfStates(String stateCode) {
        ArrayList<CityDBModel> cities = new ArrayList<CityDBModel>();
        JSONArray states = GetStateFromAssets.getInstance(_context).readStates();
        // Cities keep file order: states in order, and within each state its cities in order.
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.optJSONObject(i);
            // optString gives "" when a state has no state_code, and that empty code is then set
            // on its cities.
            String code = state.optString("state_code");
            // With stateCode "XY", only states whose code equals "XY" are read; a null stateCode
            // reads them all.
            if (stateCode != null && !stateCode.equals(code)) continue;
            JSONArray names = state.optJSONArray("cities");
            // A state without a cities array adds nothing.
            for (int j = 0; names != null && j < names.length(); j++) {
                CityDBModel city = new CityDBModel();
                city.setCity_name(names.optString(j));
                city.setState_code(code);
                cities.add(city);
            }
        }
        return cities;
    }
}
