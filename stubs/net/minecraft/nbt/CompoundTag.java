// Stand-in for the host's API (Minecraft): a typed key-value map; a missing key or another type reads the default.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Only an exact type match is read here, while Minecraft's tag converts between numeric types.
     * So a value stored with putInt reads back through getLongOr there but gives the default here.
     */
    private <T> T read(String key, Class<T> type, T def) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : def;
    }

    public void putInt(String key, int v) {
        values.put(key, v);
    }

    public void putLong(String key, long v) {
        values.put(key, v);
    }

    public void putFloat(String key, float v) {
        values.put(key, v);
    }

    public void putBoolean(String key, boolean v) {
        values.put(key, v);
    }

    public void putString(String key, String v) {
        values.put(key, v);
    }

    public int getIntOr(String key, int def) {
        return read(key, Integer.class, def);
    }

    public long getLongOr(String key, long def) {
        return read(key, Long.class, def);
    }

    public float getFloatOr(String key, float def) {
        return read(key, Float.class, def);
    }

    public boolean getBooleanOr(String key, boolean def) {
        return read(key, Boolean.class, def);
    }

    public String getStringOr(String key, String def) {
        return read(key, String.class, def);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        t.values.putAll(values);
        return t;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
