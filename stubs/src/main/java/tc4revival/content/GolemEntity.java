// Stand-in for the TC4 revival's GolemEntity: a golem with a home, a configuration and a carried
// stack, that walks toward where it is sent and runs its custom task each tick.
package tc4revival.content;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GolemEntity extends LivingEntity {
	/** A custom task; it returns false once it is finished. */
	public interface Task {
		boolean tick(GolemEntity golem);
	}

	public record State(boolean workEnabled) {}

	/** The item samples a golem's filter holds. */
	public record Filters(java.util.List<ItemStack> samples) {
		public int size() { return samples.size(); }
		public ItemStack sample(int slot) { return samples.get(slot); }
	}

	private static final Map<ResourceLocation, Task> TASKS = new ConcurrentHashMap<>();
	private final GolemConfiguration configuration;
	private final BlockPos home;
	private final Direction homeFacing;
	private ItemStack carried = ItemStack.f_41583_;
	private boolean workEnabled = true;
	private Filters filters = new Filters(java.util.List.of());

	public GolemEntity(Level level, GolemConfiguration configuration, BlockPos home, Direction homeFacing) {
		super(null, level);
		this.configuration = configuration;
		this.home = home;
		this.homeFacing = homeFacing;
		m_6034_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5);
	}

	public static void registerTask(ResourceLocation id, Task task) {
		TASKS.put(id, task);
	}

	public State state() { return new State(workEnabled); }
	public boolean workEnabled() { return workEnabled; }
	public void workEnabled(boolean enabled) { workEnabled = enabled; }
	public ItemStack carried() { return carried; }
	public void carried(ItemStack stack) { carried = stack; }
	public GolemConfiguration configuration() { return configuration; }
	public BlockPos home() { return home; }
	public Direction homeFacing() { return homeFacing; }
	public Filters filters() { return filters; }
	public void filters(Filters filters) { this.filters = filters; }
	public void leftArm() {}
	public void rightArm() {}
	public BlockPos homeInventory() { return home.m_121945_(homeFacing); }

	/** Walks half a block toward the position; true once within two blocks of it. */
	public boolean walkTo(BlockPos target) {
		var to = target.m_252807_();
		double dx = to.f_82479_ - m_20185_(), dy = to.f_82480_ - m_20186_(), dz = to.f_82481_ - m_20189_();
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (distance <= 2.0) {
			m_20256_(Vec3.f_82478_);
			return true;
		}
		double step = Math.min(0.5, distance) / distance;
		m_20256_(new Vec3(dx * step, dy * step, dz * step));
		m_6034_(m_20185_() + dx * step, m_20186_() + dy * step, m_20189_() + dz * step);
		return false;
	}

	@Override public void m_8119_() {
		var id = configuration.customTask();
		var task = id == null ? null : TASKS.get(id);
		if (task != null && workEnabled && !task.tick(this)) configuration.customTask(null);
	}
}
