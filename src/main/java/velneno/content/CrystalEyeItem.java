/*
 * Stores a linked block position with its dimension id in the stack's tag and reads it back as a
 * global position. Using the item on any block replaces the previous link. linkedPosition returns
 * empty when there is no Link compound or the stored dimension id fails to parse.
 */
package velneno.content;

import velneno.api.LocationLink;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Used on a block, the eye links to that block's position, kept under "Link".
 */
public class CrystalEyeItem extends Item implements LocationLink {
	public CrystalEyeItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		var link = NbtUtils.m_129224_(context.m_8083_());
		// The dimension id string sits in the same compound as the position keys, so one compound
		// holds the whole link.
		link.m_128359_("Dimension", context.m_43725_().m_46472_().m_135782_().toString());
		context.m_43722_().m_41784_().m_128365_("Link", link);
		// No side check is made, so the link is written and success returned wherever this runs.
		return InteractionResult.SUCCESS;
	}

	@Override
	public Optional<GlobalPos> linkedPosition(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		// Type 10 requires Link to be a compound; a Link stored as any other type counts as no
		// link.
		if (tag == null || !tag.m_128425_("Link", 10)) return Optional.empty();
		var link = tag.m_128469_("Link");
		// An unparsable dimension id gives null, which the next line turns into empty rather than
		// a bad key.
		var dimension = ResourceLocation.m_135820_(link.m_128461_("Dimension"));
		return dimension == null ? Optional.empty()
			: Optional.of(GlobalPos.m_122643_(ResourceKey.m_135785_(Registries.f_256858_, dimension), NbtUtils.m_129239_(link)));
	}
}
