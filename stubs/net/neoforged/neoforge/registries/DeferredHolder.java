// Stand-in for NeoForge's API: a registry entry by id, resolved after registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(registryKey, id);
    }

    public ResourceLocation getId() {
        return id;
    }

    /** Fails before the entry is registered. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks the id up in the registry on every call, whereas NeoForge binds and caches the
        // holder once it is found.
        return (T) BuiltInRegistries.byKey(registryKey).get(id).map(Holder::value)
                .orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + id));
    }

    @Override
    public T value() {
        return get();
    }
}
