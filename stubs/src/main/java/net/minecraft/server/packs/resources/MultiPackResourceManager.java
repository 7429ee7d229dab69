// Stand-in for Minecraft's MultiPackResourceManager: packs are folders or the class path, the
// first pack holding a resource wins.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
	private final String root;
	private final List<Path> packs;

	/** root is "assets" for client resources and "data" for server data. */
	public MultiPackResourceManager(String root, List<Path> packs) {
		this.root = root;
		this.packs = List.copyOf(packs);
	}

	@Override public InputStream m_215595_(ResourceLocation id) throws IOException {
		String path = root + "/" + id.m_135827_() + "/" + id.m_135815_();
		for (Path pack : packs) {
			Path file = pack.resolve(path);
			if (Files.isRegularFile(file)) return Files.newInputStream(file);
		}
		InputStream builtin = MultiPackResourceManager.class.getResourceAsStream("/" + path);
		if (builtin == null) throw new FileNotFoundException(id.toString());
		return builtin;
	}
}
