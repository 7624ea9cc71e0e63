package com.drabevik.photoframe.model.pojo;

import org.json.JSONObject;

/**
 * A frame of the catalogue, read from its JSON entry. An asset frame's identifier is "asset:///"
 * and its path in assets.
 */
public final class Frame {
    private final JSONObject json;

    public Frame(JSONObject json) {
        this.json = json;
    }

    public int getType() {
        return json.optInt("type");
    }

    public String getIdentifier() {
        return json.optString("identifier");
    }

    public String getImageUrl() {
        return json.optString("imageUrl");
    }

    public boolean isAssetFile() {
        return json.optBoolean("assetFile");
    }

    public boolean isThumb() {
        return json.optBoolean("thumb");
    }

    public boolean isEncrypted() {
        return json.optBoolean("encrypted");
    }

    /** Null when the entry has none. */
    public Settings getSettings() {
        JSONObject settings = json.optJSONObject("settings");
        return settings == null ? null : new Settings(settings.optBoolean("encrypted"));
    }

    /** The native size, -1 when the catalogue does not give it. */
    public int getWidth() {
        return json.optInt("width", -1);
    }

    public int getHeight() {
        return json.optInt("height", -1);
    }

    public static final class Settings {
        private final boolean encrypted;

        Settings(boolean encrypted) {
            this.encrypted = encrypted;
        }

        public boolean isEncrypted() {
            return encrypted;
        }
    }
}
