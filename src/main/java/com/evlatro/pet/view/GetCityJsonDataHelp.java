/*
 * Loads the province.json asset as one string and turns it into a list of JsonBean with Gson.
 * initCityData is the only public entry and calls getJson, then parseData. A read failure yields
 * whatever text was read so far, and a parse failure yields null, so callers get either a list or
 * null.
 */
package com.evlatro.pet.view;

import android.content.Context;
import android.content.res.AssetManager;

import com.evlatro.pet.model.entity.JsonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GetCityJsonDataHelp {

    /**
     * 从asset路径下读取省市区的数据
     */
    private static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            // Lines are appended without separators, which suits JSON because newlines between
            // tokens are only whitespace.
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    public static ArrayList<JsonBean> initCityData(Context context) {

        //  获取assets目录下的json文件数据
        String JsonData = GetCityJsonDataHelp.getJson(context.getApplicationContext(), "province.json");

        return parseData(JsonData);//用Gson 转成实体
    }


    /**
     * Gson 解析
     */
    private static ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<JsonBean> element type, so Gson
            // builds JsonBean objects rather than maps.
            detail = gson.fromJson(result, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (Exception e) {
            // On malformed JSON the exception is printed and detail stays null, which is what gets
            // returned.
            e.printStackTrace();
        }
        return detail;
    }
}
