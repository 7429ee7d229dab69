// Stand-in for Minecraft's SoundEvents: the vanilla sounds velneno plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent f_11937_ = SoundEvent.m_262824_(new ResourceLocation("block.fire.extinguish"));
	public static final SoundEvent f_12019_ = SoundEvent.m_262824_(new ResourceLocation("entity.item.pickup"));
	public static final SoundEvent f_11736_ = SoundEvent.m_262824_(new ResourceLocation("block.beacon.activate"));

	private SoundEvents() {
	}
}
