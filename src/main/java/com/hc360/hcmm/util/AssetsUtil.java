/*
 * Loads files bundled in the app's assets through ActivityBase.currentActivity, which must be set
 * before any call, and parses the JSON ones into entity objects with Gson. The four typed getters
 * each read their file with baseReadAssets outside their try block. A read failure therefore
 * reaches the caller as a RuntimeException, while a parse failure is logged and returns null.
 * getFromAssets reads on its own, line by line, and returns an empty string on any exception.
 */
package com.hc360.hcmm.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hc360.hcmm.ActivityBase;
import com.hc360.hcmm.entity.ChoiceCityEnity;
import com.hc360.hcmm.entity.HotCityEntity;
import com.hc360.hcmm.entity.IndustryHotKeywordEntity;
import com.hc360.hcmm.entity.IndustryKeyWordEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtil {
    public static List<ChoiceCityEnity> getCity() {
        List<ChoiceCityEnity> choiceCityEnities = null;
        String entityStr = baseReadAssets("ChoiceCity.txt");
        try {
            final Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<ChoiceCityEnity> element type
            // that erasure would lose, so Gson builds ChoiceCityEnity objects rather than maps.
            final Type type = new TypeToken<ArrayList<ChoiceCityEnity>>() {
            }.getType();
            choiceCityEnities = gson.fromJson(entityStr, type);
        } catch (Exception e) {
            Common.log("Assets Error = " + e.getMessage());
        }
        return choiceCityEnities;
    }


    public static IndustryKeyWordEntity getKeyWord() {
        IndustryKeyWordEntity industryKeyWordEntity = null;
        String entityStr = baseReadAssets("CustomNewsTypes.json");
        try {
            final Gson gson = new Gson();
            industryKeyWordEntity = gson.fromJson(entityStr, IndustryKeyWordEntity.class);
        } catch (Exception e) {
            Common.log("Assets Error = " + e.getMessage());
        }
        return industryKeyWordEntity;

    }

    public static IndustryHotKeywordEntity getHotKeyword() {
        IndustryHotKeywordEntity hotKeywordEntity = null;
        String entityStr = baseReadAssets("IndustryHotKeyword.json");
        try {
            final Gson gson = new Gson();
            hotKeywordEntity = gson.fromJson(entityStr, IndustryHotKeywordEntity.class);
        } catch (Exception e) {
            Common.log("Assets Error = " + e.getMessage());
        }
        return hotKeywordEntity;

    }

    public static HotCityEntity gethotCity() {
        HotCityEntity hotCityEntity = null;
        String entityStr = baseReadAssets("HotCity.json");
        try {
            final Gson gson = new Gson();
            hotCityEntity = gson.fromJson(entityStr, HotCityEntity.class);
        } catch (Exception e) {
            Common.log("Assets Error = " + e.getMessage());
        }
        return hotCityEntity;

    }

    public static String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    ActivityBase.currentActivity.getResources().getAssets()
                            .open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined with no separator, so the two lines "a" and "b" come back as "ab".
            // The reader decodes with the platform default charset, unlike the UTF-8 decoding in
            // baseReadAssets.
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String baseReadAssets(String txtname) {
        try {
            InputStream is = ActivityBase.currentActivity.getAssets().open(txtname);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String Result = new String(buffer, "utf-8");
            return Result;
        } catch (IOException e) {
            // Wrapping the IOException in an unchecked exception lets the getters call this
            // without handling it.
            throw new RuntimeException(e);
        }
    }
}
