/*
 * Tests the boiler block entity. It takes fuel through an item handler and water through side
 * fluid handlers, and boils them into essentia that goes to stacked alembics above it. It goes out
 * once the fuel is used up. The tests also cover a save and load round trip, bellows shortening
 * the cycle, a gap stopping the output, and the client-side vent effects.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import tc4revival.content.AlembicBlockEntity;
import tc4revival.content.TCBlocks;

import velneno.TestHost;

class BoilerBlockEntityTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@Test
	void boilsWaterIntoTheAlembicsAboveAndGoesOutWhenTheFuelIsSpent() {
		var level = TestHost.level();
		level.m_46597_(POS, Content.BOILER.get().m_49966_());
		level.m_46597_(POS.m_7494_(), TCBlocks.ALEMBIC.m_49966_());
		level.m_46597_(POS.m_6630_(2), TCBlocks.ALEMBIC.m_49966_());
		var boiler = (BoilerBlockEntity) level.m_7702_(POS);
		var items = boiler.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).resolve().orElseThrow();
		// The fuel slot refuses the f_42416_ stack and hands it back, but takes the f_42413_ stack
		// whole.
		assertEquals(Items.f_42416_, items.insertItem(0, new ItemStack(Items.f_42416_), false).m_41720_());
		assertTrue(items.insertItem(0, new ItemStack(Items.f_42413_), false).m_41619_());
		// The top face has no fluid handler, while a side face accepts all 2000 units.
		assertTrue(boiler.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).resolve().isEmpty());
		var fluids = boiler.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.EAST).resolve().orElseThrow();
		assertEquals(2000, fluids.fill(new FluidStack(Fluids.f_76193_, 2000), IFluidHandler.FluidAction.EXECUTE));

		// Within 100 ticks the boiler lights, uses up the fuel slot and empties the tank.
		for (int i = 0; i < 100; i++) level.m_7654_().tick();
		assertTrue(level.m_8055_(POS).m_61143_(BoilerBlock.LIT));
		assertTrue(boiler.stored(0).m_41619_());
		assertEquals(0, boiler.tank.getFluidAmount());
		var bottom = (AlembicBlockEntity) level.m_7702_(POS.m_7494_());
		assertEquals("aqua", bottom.aspect().tag());
		// The essentia is split between the lower alembic and the boiler's own store, and must add
		// up to 8.
		assertEquals(8, bottom.amount() + boiler.storedEssentia());

		// Saves with m_187482_ and loads that tag into a fresh entity with m_142466_. The copy
		// must report the same process and revealed aspects.
		var saved = boiler.m_187482_();
		var copy = new BoilerBlockEntity(POS, level.m_8055_(POS));
		copy.m_142466_(saved);
		assertEquals(boiler.process(), copy.process());
		assertEquals(boiler.revealedAspects(), copy.revealedAspects());

		// After 1600 more ticks the boiler is unlit and the alembic still holds 8, so no essentia
		// is lost or added once the fuel is gone.
		for (int i = 0; i < 1600; i++) level.m_7654_().tick();
		assertFalse(level.m_8055_(POS).m_61143_(BoilerBlock.LIT));
		assertEquals(8, bottom.amount());
	}

	@Test
	void bellowsShortenTheCycleAndAGapStopsTheOutput() {
		var level = TestHost.level();
		level.m_46597_(POS, Content.BOILER.get().m_49966_());
		// Only the alembic two blocks up is placed, leaving an empty block in between.
		level.m_46597_(POS.m_6630_(2), TCBlocks.ALEMBIC.m_49966_());
		var boiler = (BoilerBlockEntity) level.m_7702_(POS);
		boiler.tank.fill(new FluidStack(Fluids.f_76193_, 1000), IFluidHandler.FluidAction.EXECUTE);
		boiler.fuelInventory().insertItem(0, new ItemStack(Items.f_42413_), false);
		level.m_7654_().tick();
		// Without bellows one cycle takes 40. A bellows on the north side cuts it to 35 on the
		// next tick.
		assertEquals(40, boiler.smeltTime());
		level.m_46597_(POS.m_121945_(Direction.NORTH), TCBlocks.BELLOWS.m_49966_());
		level.m_7654_().tick();
		assertEquals(35, boiler.smeltTime());
		for (int i = 0; i < 60; i++) level.m_7654_().tick();
		// With the gap, essentia builds up in the boiler (4) and the alembic higher up gets none.
		assertEquals(4, boiler.storedEssentia());
		assertEquals(0, ((AlembicBlockEntity) level.m_7702_(POS.m_6630_(2))).amount());
	}

	@Test
	void theVentEventPlaysSoundAndParticlesOnAClient() {
		TestHost.level();
		// A client-side level (second argument true) receives the vent block event, and 12 client
		// ticks let its effects play out.
		var client = new Level(Level.f_46428_, true, 5L);
		client.m_46597_(POS, Content.BOILER.get().m_49966_());
		client.m_7696_(POS, Content.BOILER.get(), BoilerBlockEntity.EVENT_VENT, 0);
		for (int i = 0; i < 12; i++) client.tick();
		assertEquals("sound block.fire.extinguish", client.effects().get(0));
		// The extinguish sound comes first, followed by 30 cloud particles.
		assertEquals(30, Collections.frequency(client.effects(), "particle SimpleParticleType[name=cloud]"));
	}
}
