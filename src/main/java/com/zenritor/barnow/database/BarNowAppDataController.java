/*
 * Gives screens one entry point for local data. It forwards state and city lookups to the asset
 * readers and bar-type, flag-type and seen-video calls to their DAO singletons. The controller
 * keeps no data of its own; each call fetches the matching singleton with the stored Context and
 * returns its result unchanged. getInstance also lazily creates two static maps keyed by the key
 * enum.
 */
package com.zenritor.barnow.database;

import android.content.Context;

import com.zenritor.barnow.dao.BarTypeDao;
import com.zenritor.barnow.dao.FlagTypeDao;
import com.zenritor.barnow.dao.GetCityFromAssets;
import com.zenritor.barnow.dao.GetStateFromAssets;
import com.zenritor.barnow.dao.SeenVideoDao;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.CityDBModel;
import com.zenritor.barnow.model.FlagTypeModel;
import com.zenritor.barnow.model.SeenVideoModel;
import com.zenritor.barnow.model.StateDBModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BarNowAppDataController {

    public static final String TAG = BarNowAppDataController.class.getSimpleName();
    private static BarNowAppDataController mInstance;
    /**
     * Static maps shared across all instances, created once by getInstance and keyed by the key
     * enum.
     */
    private static HashMap<key, List> mCacheList = null;
    private static HashMap<key, Object> mCache = null;
    private Context mContext;

    /**
     * Public, so an instance can also be built directly; that path does not create the static
     * maps.
     */
    public BarNowAppDataController(Context activity) {
        mContext = activity;
    }

    /**
     * Creates the instance and each map only when it is still null, so later calls return the same
     * objects and ignore the new Context.
     */
    public static BarNowAppDataController getInstance(Context activity) {
        if (mInstance == null) {
            mInstance = new BarNowAppDataController(activity);
        }
        if (mCacheList == null) {

            mCacheList = new HashMap<key, List>();
        }
        if (mCache == null) {

            mCache = new HashMap<key, Object>();
        }
        return mInstance;
    }

    public ArrayList<StateDBModel> getAllStates() {

        return GetStateFromAssets.getInstance(mContext).getAllStates();
    }

    public ArrayList<CityDBModel> getAllCities() {

        return GetCityFromAssets.getInstance(mContext).getAllCities();
    }

    public ArrayList<CityDBModel> getCitiesOfState(String stateCode) {

        return GetCityFromAssets.getInstance(mContext).getCitiesOfStates(stateCode);
    }

    /**
     * Each data method fetches the DAO singleton with mContext; since that singleton keeps the
     * first Context it saw, mContext only matters on first use.
     */
    public void insertIntoBarList(BarTypeDBModel barTypeDBModel){

        BarTypeDao.getInstance(mContext).insertIntoBarList(barTypeDBModel);
    }

    public ArrayList<BarTypeDBModel> getAllBars() {

        return BarTypeDao.getInstance(mContext).getAllBars();
    }

    public void deleteDataFromBarsList() {
        BarTypeDao.getInstance(mContext).deleteFromBarList();
    }

    public void insertIntoFlagList(FlagTypeModel flagTypeDBModel){

        FlagTypeDao.getInstance(mContext).insertIntoFlagTypeList(flagTypeDBModel);
    }

    public ArrayList<FlagTypeModel> getAllFlags() {

        return FlagTypeDao.getInstance(mContext).getAllFlagTypes();
    }

    public void deleteDataFromFlagTypeList() {
        FlagTypeDao.getInstance(mContext).deleteFromFlagTypeList();
    }

    public ArrayList<SeenVideoModel> getAllSeenVideo() {

        return SeenVideoDao.getInstance(mContext).getAllSeenVideo();
    }

    public void deleteSeenVideo() {
        SeenVideoDao.getInstance(mContext).deleteFromSeenVideo();
    }

    /**
     * Forwards to the seen-video DAO's filtered query, which returns the ids stored for this token
     * and feed type.
     */
    public ArrayList<Integer> getSeenVideoFeedList(String accessToken,int feedType) {

        return SeenVideoDao.getInstance(mContext).getSeenVideoFeedIdList(accessToken,feedType);
    }

    public void insertIntoSeenVideo(SeenVideoModel model) {
        SeenVideoDao.getInstance(mContext).insertIntoSeenVideoList(model);
    }

    /**
     * Declares no constants, so the maps above can hold no key but null.
     */
    private enum key {
    }
}
