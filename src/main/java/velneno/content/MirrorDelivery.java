package velneno.content;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import tc4revival.content.ItemMirrorBlockEntity;

/** Where a tome's mirror eye points, and whether that works as its mirror. */
final class MirrorDelivery {
	private MirrorDelivery() {
	}

	/** The block entity at a loaded position of any dimension, or null. */
	static BlockEntity resolve(ServerLevel level, GlobalPos position) {
		var target = position == null ? null : level.m_7654_().m_129880_(position.m_122640_());
		return target == null || !target.m_46805_(position.m_122646_()) ? null : target.m_7702_(position.m_122646_());
	}

	/** Item mirrors and single delivery mirrors work as a tome's mirror. */
	static boolean output(BlockEntity tile) {
		return tile instanceof ItemMirrorBlockEntity || tile instanceof DeliveryMirrorBlockEntity mirror && !mirror.multi();
	}
}
