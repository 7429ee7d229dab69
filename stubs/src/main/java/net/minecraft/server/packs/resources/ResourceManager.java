// Stand-in for Minecraft's ResourceManager: opens a resource by id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	InputStream m_215595_(ResourceLocation id) throws IOException;
}
