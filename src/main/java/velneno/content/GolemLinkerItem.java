package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;

import tc4revival.content.GolemEntity;

/**
 * Used on a link device the linker remembers it (crouching, it resets the device's links instead);
 * used on a golem it links the golem to the remembered device.
 */
public class GolemLinkerItem extends Item {
	public GolemLinkerItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		if (!(context.m_43725_().m_7702_(context.m_8083_()) instanceof GolemLinkDevice device)) return InteractionResult.PASS;
		if (context.m_43723_().m_6144_()) device.resetLinks();
		else context.m_43722_().m_41784_().m_128365_("Device", link(context.m_8083_(), device));
		return InteractionResult.SUCCESS;
	}

	@Override
	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (!(target instanceof GolemEntity golem) || stack.m_41783_() == null || !stack.m_41783_().m_128425_("Device", 10))
			return InteractionResult.PASS;
		var links = golem.getPersistentData().m_128437_("VelnenoLinks", 10);
		if (!links.contains(stack.m_41783_().m_128469_("Device"))) links.add(stack.m_41783_().m_128469_("Device").m_6426_());
		golem.getPersistentData().m_128365_("VelnenoLinks", links);
		return InteractionResult.SUCCESS;
	}

	private static CompoundTag link(BlockPos position, GolemLinkDevice device) {
		var link = NbtUtils.m_129224_(position);
		link.m_128362_("Identity", device.linkIdentity());
		return link;
	}

	/** Whether the golem was linked to this device since its links were last reset. */
	public static boolean linked(GolemEntity golem, BlockEntity tile, GolemLinkDevice device) {
		return golem.getPersistentData().m_128437_("VelnenoLinks", 10).contains(link(tile.m_58899_(), device));
	}
}
