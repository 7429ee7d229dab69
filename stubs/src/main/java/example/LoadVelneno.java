// The host's part, as Forge and a server would play it: loads velneno, starts a server with one
// level, runs some ticks and prints what was registered and what happened.
package example;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.event.EventGroup;

import tc4revival.compat.kubejs.PackRowsEvent;

import thaumcraft.api.data.PackDataTable;
import thaumcraft.api.entities.PechTradeValues;
import thaumcraft.api.research.ScanRegistry;

import velneno.Velneno;
import velneno.content.Content;

public final class LoadVelneno {
	public static void main(String[] args) throws Exception {
		ModLoader.load(Velneno.class, Dist.DEDICATED_SERVER);
		System.out.println("Loaded mod " + Velneno.ID);
		ModLoadingContext.get().configs().forEach(config -> System.out.println("  config " + config.type() + " " + config.fileName()));
		ForgeRegistries.ALL.forEach(registry -> registry.getKeys().stream().filter(id -> id.m_135827_().equals(Velneno.ID)).sorted()
			.forEach(id -> System.out.println("  " + registry.getRegistryName().m_135815_() + " " + id)));
		PechTradeValues.entries().forEach((id, entry) -> System.out.println("  pech trade " + id + " = " + entry.value()));
		ScanRegistry.handlers().keySet().forEach(id -> System.out.println("  scan handler " + id));

		KubeJSPlugins.load();
		EventGroup.get("VelnenoEvents").handler("netherRunes").listen(event ->
			System.out.println("  script VelnenoEvents.netherRunes got " + ((PackRowsEvent) event).rows().keySet()));

		var server = new MinecraftServer();
		var level = server.addLevel(Level.f_46428_, 1L);
		PackDataTable.reloadAll(List.of());
		PackDataTable.loaded().forEach((table, rows) -> System.out.println("  data " + table + " " + rows.keySet()));

		var dispenserPos = new BlockPos(0, 64, 0);
		level.m_46597_(dispenserPos, Blocks.f_50061_.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.UP));
		var dispenser = (DispenserBlockEntity) level.m_7702_(dispenserPos);
		dispenser.m_6836_(0, new ItemStack(Content.AVARICE_PEARL.get(), 3));
		for (int tick = 0; tick < 20; tick++) {
			if (tick % 10 == 0) ((DispenserBlock) Blocks.f_50061_).m_5824_(level, dispenserPos);
			server.tick();
		}
		System.out.println("Ran " + server.m_129921_() + " ticks; dispenser holds " + dispenser.m_8020_(0)
			+ ", entities " + level.entities().stream().map(e -> e.getClass().getSimpleName()).toList());
	}
}
