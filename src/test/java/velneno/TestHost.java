package velneno;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import thaumcraft.api.data.PackDataTable;

/** The mod loaded once as Forge would, and a fresh server with its data loaded for each caller. */
public final class TestHost {
	private TestHost() {
	}

	public static ServerLevel level() {
		ModLoader.load(Velneno.class, Dist.CLIENT);
		PackDataTable.reloadAll(List.of());
		var server = new MinecraftServer();
		var level = server.addLevel(Level.f_46428_, 42L);
		server.addLevel(Level.f_46429_, 43L);
		return level;
	}
}
