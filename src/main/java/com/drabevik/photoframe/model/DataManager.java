package com.drabevik.photoframe.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.drabevik.photoframe.model.pojo.Frame;
import com.rsnapp.village_agriculture_photo_frame.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's settings and counters, kept in SharedPreferences, and the frame catalogue
 * (assets/frames.json). Thumb frames lie on the server named by the "server_url" preference,
 * or by R.string.frame_server_url when that is not set.
 */
public final class DataManager {
    private static final String CLICK_COUNT = "click_count";
    public static final String SERVER_URL = "server_url";

    private final Context context;
    private final SharedPreferences preferences;

    public DataManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("photoframe", Context.MODE_PRIVATE);
    }

    public int getClickCount() {
        return preferences.getInt(CLICK_COUNT, 0);
    }

    public void countClick() {
        preferences.edit().putInt(CLICK_COUNT, getClickCount() + 1).apply();
    }

    public void resetClickCount() {
        preferences.edit().putInt(CLICK_COUNT, 0).apply();
    }

    public String getServerUrl() {
        return preferences.getString(SERVER_URL, context.getString(R.string.frame_server_url));
    }

    public List<Frame> getFrames() {
        List<Frame> frames = new ArrayList<>();
        try (InputStream in = context.getAssets().open("frames.json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // A thumb frame's thumbnail lies on the server.
                if (json.optBoolean("thumb")) json.put("imageUrl", getServerUrl() + json.getString("imageUrl"));
                frames.add(new Frame(json));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return frames;
    }

    /**
     * The native size that the catalogue gives for the frame with this image URL, or null.
     */
    public Pair<Integer, Integer> getFrameSize(String imageUrl) {
        for (Frame frame : getFrames()) {
            if (frame.getImageUrl().equals(imageUrl) && frame.getWidth() > 0) {
                return new Pair<>(frame.getWidth(), frame.getHeight());
            }
        }
        return null;
    }

    /**
     * The full image of a thumb frame, on the server beside its thumbnail.
     */
    public String getFrameImageUrl(Frame frame) {
        return getServerUrl() + "frames/" + frame.getIdentifier() + ".png";
    }
}
