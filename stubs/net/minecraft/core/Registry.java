// Stand-in for the host's API (Minecraft): a registry of values by id, with an optional default.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final T defaultValue;

    public Registry(ResourceKey<? extends Registry<T>> key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is never closed here, while Minecraft rejects new entries in its built-in
     * registries after startup.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, new Holder.Reference<>(ResourceKey.create(key, id), value));
        byValue.put(value, id);
        return value;
    }

    public Optional<Holder.Reference<T>> get(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public T getValue(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? defaultValue : h.value();
    }

    public T getValue(ResourceKey<T> key) {
        return getValue(key.location());
    }

    /**
     * An unknown value gives null here, while Minecraft's defaulted item and block registries give
     * the default entry's id.
     */
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }
}
