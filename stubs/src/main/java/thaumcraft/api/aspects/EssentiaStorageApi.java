// Stand-in for the Thaumcraft API's EssentiaStorageApi: tells listeners a container's essentia changed.
package thaumcraft.api.aspects;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class EssentiaStorageApi {
	private static final List<Consumer<BlockEntity>> LISTENERS = new CopyOnWriteArrayList<>();

	private EssentiaStorageApi() {
	}

	public static void listen(Consumer<BlockEntity> listener) {
		LISTENERS.add(listener);
	}

	public static void changed(BlockEntity container) {
		LISTENERS.forEach(listener -> listener.accept(container));
	}
}
