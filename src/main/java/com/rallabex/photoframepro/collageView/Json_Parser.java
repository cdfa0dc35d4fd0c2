/*
 * Reads a JSON asset describing collage frames and turns it into one list per frame of per-image
 * attribute maps, with every value kept as a string. readJsonFile loads the text through
 * loadJSONFromAsset, then walks Frames[].frame.images[].image. For each image it copies position,
 * size and angle, adds layout relation keys when whichList is "pageList", and adds four corner
 * points when the angle text contains the digit 1. Any exception stops parsing, and the frames
 * completed so far are returned.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json_Parser {
    private Context context;
    private ArrayList<HashMap<String, String>> frameList;

    public Json_Parser(Context mcontext) {
        this.context = mcontext;
    }

    /**
     * Returns one inner list per entry of "Frames", in file order, each holding one map per image;
     * a read or parse failure yields an empty or partial outer list.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(String assetFile, String whichList) {
        ArrayList<ArrayList<HashMap<String, String>>> frameLists = new ArrayList<ArrayList<HashMap<String, String>>>();
        try {

            String json = loadJSONFromAsset(assetFile);

            JSONObject jsonObj = new JSONObject(json);
            JSONArray jArray = jsonObj.getJSONArray("Frames");

            for (int j = 0; j < jArray.length(); j++) {
                // A fresh list per frame; the field is reassigned, so earlier frames keep their
                // own lists.
                frameList = new ArrayList<>();

                JSONObject mJsonObject = jArray.getJSONObject(j);

                // getString on the object-valued "frame" key returns its JSON text, used here only
                // for logging.
                String framethemes = mJsonObject.getString("frame");
                Log.d("Details-->", framethemes);

                JSONObject mJsonObject1 = mJsonObject.getJSONObject("frame");
                JSONArray mJsonArray1 = mJsonObject1.getJSONArray("images");
                for (int i = 0; i < mJsonArray1.length(); i++) {
                    JSONObject object = mJsonArray1.getJSONObject(i);

                    JSONObject mJsonObject2 = object.getJSONObject("image");
                    String posX = "";
                    String posY = "";
                    String width = "";
                    String height = "";
                    String angle = "";
                    String Ax = "";
                    String Ay = "";
                    String Bx = "";
                    String By = "";
                    String Cx = "";
                    String Cy = "";
                    String Dx = "";
                    String Dy = "";

                    // Relation keys start as null and stay out of the map unless whichList is
                    // "pageList".
                    String frameId = null;
                    String above = null;
                    String below = null;
                    String toLeftOf = null;
                    String toRightOf = null;
                    String bottomMargin = null;
                    String rightMargin = null;

                    posX = mJsonObject2.getString("posX");
                    posY = mJsonObject2.getString("posY");
                    width = mJsonObject2.getString("width");
                    height = mJsonObject2.getString("height");
                    angle = mJsonObject2.getString("angle");

                    // In "pageList" mode all seven keys are required; a missing one throws
                    // JSONException, which ends the whole parse.
                    if (whichList.equals("pageList")) {

                        frameId = mJsonObject2.getString("frameId");
                        above = mJsonObject2.getString("above");
                        below = mJsonObject2.getString("below");
                        toLeftOf = mJsonObject2.getString("toLeftOf");
                        toRightOf = mJsonObject2.getString("toRightOf");
                        bottomMargin = mJsonObject2.getString("bottomMargin");
                        rightMargin = mJsonObject2.getString("rightMargin");

                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("posX", posX);
                    map.put("posY", posY);
                    map.put("width", width);
                    map.put("height", height);
                    map.put("angle", angle);


                    if (whichList.equals("pageList")) {
                        map.put("frameId", frameId);
                        map.put("above", above);
                        map.put("below", below);
                        map.put("toLeftOf", toLeftOf);
                        map.put("toRightOf", toRightOf);
                        map.put("bottomMargin", bottomMargin);
                        map.put("rightMargin", rightMargin);
                    }


                    // Rotated frames carry the four corner points
                    if (angle.contains("1")) {
                        // The test is on the text, so an angle of "15" or "-10" reads the corners
                        // while "0" or "45" skips them; the eight keys are then required.
                        Ax = mJsonObject2.getString("Ax");
                        Ay = mJsonObject2.getString("Ay");
                        Bx = mJsonObject2.getString("Bx");
                        By = mJsonObject2.getString("By");
                        Cx = mJsonObject2.getString("Cx");
                        Cy = mJsonObject2.getString("Cy");
                        Dx = mJsonObject2.getString("Dx");
                        Dy = mJsonObject2.getString("Dy");

                        map.put("Ax", Ax);
                        map.put("Ay", Ay);
                        map.put("Bx", Bx);
                        map.put("By", By);
                        map.put("Cx", Cx);
                        map.put("Cy", Cy);
                        map.put("Dx", Dx);
                        map.put("Dy", Dy);
                    }

                    frameList.add(map);


                }
                // A frame is added only after all its images parse, so a failure mid-frame drops
                // that frame.
                frameLists.add(frameList);
            }


        } catch (Exception e) {
        }

        Log.e("Chckkkk", frameLists.size() + "====i m in pagelist");
        return frameLists;
    }


    /**
     * Returns the asset's whole content decoded as UTF-8, or null when opening or reading fails.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // A null result makes the JSONObject constructor in readJsonFile throw, so that call
            // returns an empty list.
            return null;
        }
        return json;

    }



}
