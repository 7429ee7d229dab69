// Stand-in for Forge's mod loading: constructs a @Mod class in the loading context, fires
// registration, registers its @Mod.EventBusSubscriber classes, fires common setup and runs its
// enqueued work, on a client its renderer and reload-listener registration, and loads its
// configs as new files.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
	private static Object loaded;

	private ModLoader() {
	}

	/** Loads the mod once per JVM, as the given side would; later calls return the same instance. */
	public static synchronized Object load(Class<?> modClass, Dist dist) {
		if (loaded != null) return loaded;
		Blocks.f_50016_.toString();
		Items.f_41852_.toString();
		EntityType.f_20551_.toString();
		var context = ModLoadingContext.get();
		context.modId = modClass.getAnnotation(Mod.class).value();
		try {
			loaded = modClass.getConstructor().newInstance();
		} catch (ReflectiveOperationException failure) {
			throw new IllegalStateException("Could not construct " + modClass, failure);
		}
		var modBus = FMLJavaModLoadingContext.get().getModEventBus();
		ForgeRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
		for (Class<?> type : subscribers(modClass, context.modId)) {
			var subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
			if (!List.of(subscriber.value()).contains(dist)) continue;
			(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
		}
		var setup = new FMLCommonSetupEvent();
		modBus.post(setup);
		setup.runEnqueuedWork();
		if (dist == Dist.CLIENT) {
			modBus.post(new EntityRenderersEvent.RegisterRenderers());
			modBus.post(new RegisterClientReloadListenersEvent());
		}
		for (ModConfig config : context.configs()) config.load(CommentedConfig.inMemory());
		return loaded;
	}

	private static List<Class<?>> subscribers(Class<?> modClass, String modId) {
		var found = new ArrayList<Class<?>>();
		try {
			// Only classes under the mod class's package, in a folder on its code source, are
			// found; Forge finds EventBusSubscriber classes anywhere in the mod file from its scan
			// data.
			Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
			Path folder = root.resolve(modClass.getPackageName().replace('.', '/'));
			try (Stream<Path> files = Files.walk(folder)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
					String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
					Class<?> type = Class.forName(name, false, modClass.getClassLoader());
					var subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
					if (subscriber != null && subscriber.modid().equals(modId)) found.add(type);
				}
			}
		} catch (IOException | URISyntaxException | ClassNotFoundException failure) {
			throw new IllegalStateException("Could not scan " + modClass.getPackageName(), failure);
		}
		return found;
	}
}
