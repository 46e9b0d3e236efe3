// Stand-in for NeoForge's loader (FML): finds the mod by its mods.toml, constructs it with the mod bus, registers its subscribers and posts the loading events.
package net.neoforged.fml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static IEventBus modBus;

    private ModLoader() {
    }

    /** Loads the mod once per JVM; Dist.CLIENT is singleplayer: a client beside the integrated server. */
    public static synchronized IEventBus load(Dist dist) {
        if (modBus != null) return modBus;
        // the bus logs through Log4j's API: the plain logger, as the launcher sets one up
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        try {
            if (dist == Dist.CLIENT) Minecraft.start();
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            URL toml = ModLoader.class.getClassLoader().getResource(MODS_TOML);
            if (toml == null) throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
            String modId = readModId(toml);
            List<Class<?>> classes = scan(toml);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                // The entry class needs a constructor taking just the bus; NeoForge's loader also
                // accepts constructors with other injectable parameters, such as the mod container
                // or Dist.
                if (mod != null && mod.value().equals(modId)) c.getConstructor(IEventBus.class).newInstance(bus);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(dist))
                    subscribe(c, bus);
            }
            // RegisterEvent is posted only for these three registries, and no setup events follow;
            // NeoForge's loader posts one per registry and also fires events such as
            // FMLCommonSetupEvent.
            for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.CREATIVE_MODE_TAB)) bus.post(new RegisterEvent(key));
            bus.post(new RegisterPayloadHandlersEvent());
            CreativeModeTabs.VANILLA.forEach(tab -> bus.post(new BuildCreativeModeTabContentsEvent(tab)));
            if (dist == Dist.CLIENT) bus.post(new RegisterClientExtensionsEvent());
            modBus = bus;
            return bus;
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    public static String readModId(URL toml) throws java.io.IOException {
        try (var in = toml.openStream()) {
            Config config = new TomlParser().parse(in);
            List<Config> mods = config.get("mods");
            // Only the first [[mods]] entry is read, whereas NeoForge loads every mod the file
            // lists.
            return mods.get(0).get("modId");
        }
    }

    /** The classes of the classpath entry (folder or jar) that holds the mods.toml, by name. */
    private static List<Class<?>> scan(URL toml) throws java.io.IOException, java.net.URISyntaxException {
        String url = toml.toString();
        URI rootUri = URI.create(url.substring(0, url.length() - MODS_TOML.length()));
        Path root = rootUri.getScheme().equals("jar") ? FileSystems.newFileSystem(rootUri, Map.of()).getPath("/") : Path.of(rootUri);
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class"))
                    .sorted().<Class<?>>map(n -> {
                        try {
                            return Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }).toList();
        }
    }

    /** Each static @SubscribeEvent method goes to the mod bus for IModBusEvent events, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            if (se == null || !Modifier.isStatic(m.getModifiers())) continue;
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            bus.addListener(se.priority(), se.receiveCanceled(), (Class<Event>) type, event -> invoke(m, event));
        }
    }

    private static void invoke(Method m, Event event) {
        try {
            m.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
