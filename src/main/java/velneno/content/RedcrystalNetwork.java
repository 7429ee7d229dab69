/*
 * Recomputes power across connected networks of redcrystal nodes. markDirty and markAreaDirty
 * queue positions per server level, and at the end of each server tick every queued node not
 * already solved at the level's current time is updated. An update walks the connected component
 * breadth-first, across levels, and reads the outside signal entering each node. It then builds
 * and solves a SignalGraph over those nodes and their capped links, writes the results back, and
 * notifies neighbours. Thread-local flags mark the sampling and writing phases for any code
 * running inside them.
 */
package velneno.content;

import velneno.api.AmplifiedSignal;
import velneno.logic.SignalGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Static-only utility registered on the Forge event bus so onServerTick drains the dirty queue.
 */
@Mod.EventBusSubscriber(modid = "velneno")
public final class RedcrystalNetwork {
    /**
     * True only while update reads outside signals; update returns at once while it is set, so any
     * update that reaches it during sampling is dropped rather than nested.
     */
    private static final ThreadLocal<Boolean> SAMPLING = ThreadLocal.withInitial(() -> false);
    /**
     * True only while update writes solved powers into block entities, readable through
     * updating().
     */
    private static final ThreadLocal<Boolean> UPDATING = ThreadLocal.withInitial(() -> false);
    /**
     * Keyed weakly by level; the LinkedHashSet drops duplicate positions and keeps queue order.
     */
    private static final Map<ServerLevel, LinkedHashSet<BlockPos>> DIRTY = new WeakHashMap<>();
    /**
     * Caps the breadth-first walk. Nodes past the cap stay out of the component, and edges to them
     * are dropped by the containsKey check when the graph is built.
     */
    private static final int MAX_NODES = 16384;

    public static boolean sampling() { return SAMPLING.get(); }
    public static boolean updating() { return UPDATING.get(); }

    /**
     * Non-server levels are ignored, so client-side calls queue nothing.
     */
    public static void markDirty(Level level, BlockPos pos) {
        if (level instanceof ServerLevel server)
            DIRTY.computeIfAbsent(server, k -> new LinkedHashSet<>()).add(pos.m_7949_());
    }

    /**
     * The offset loop visits 25 positions: the centre, 6 at distance 1 and 18 at distance 2, such
     * as (1,1,0). It skips (2,1,0), whose sum is 3.
     */
    public static void markAreaDirty(Level level, BlockPos center) {
        if (!(level instanceof ServerLevel server)) return;
        var set = DIRTY.computeIfAbsent(server, k -> new LinkedHashSet<>());
        set.add(center.m_7949_());
        // Queue every node within Manhattan distance 2, which covers links made through an adjacent block.
        for (int dx=-2; dx<=2; ++dx) for (int dy=-2; dy<=2; ++dy) for (int dz=-2; dz<=2; ++dz) {
            if (Math.abs(dx)+Math.abs(dy)+Math.abs(dz) > 2) continue;
            BlockPos p = center.m_7918_(dx,dy,dz); if (node(server,p)) set.add(p.m_7949_());
        }
        // Wireless partners, down a resonant lane or through a merc crystal's mirror, may lie farther off or in another level.
        for (var edge : graphContacts(server, center)) if (edge.wireless) { ServerLevel remote = server.m_7654_().m_129880_(edge.target.m_122640_()); if (remote != null) markDirty(remote, edge.target.m_122646_()); }
    }

    // Skip nodes that an earlier update already solved in this tick.
    @SubscribeEvent public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END || DIRTY.isEmpty()) return;
        // Copying and clearing before updating means any markDirty reached during these updates
        // lands in a fresh map for the next tick, not in the one being iterated.
        var snapshot = new ArrayList<>(DIRTY.entrySet()); DIRTY.clear();
        // now is compared with the value update stores in solvedAt, so a node reached by an
        // earlier update in this batch is not solved twice.
        for (var entry : snapshot) { ServerLevel server=entry.getKey(); long now=server.m_46467_(); for (BlockPos pos:entry.getValue()) {
            if (node(server,pos) && !(server.m_7702_(pos) instanceof RedcrystalBlockEntity be && be.solvedAt == now)) update(server,pos);
        } }
    }

    /**
     * out is the side of the source node the link leaves from, in the side of the target it
     * arrives at, and cap the most signal the link carries.
     */
    private record Contact(BlockPos target, Direction out, Direction in, int cap) {}
    /**
     * A node must be loaded and be either a RedcrystalBlock or Blocks.f_50088_.
     */
    private static boolean node(ServerLevel level, BlockPos pos) { return level.m_46805_(pos)&&(level.m_8055_(pos).m_60734_() instanceof RedcrystalBlock||level.m_8055_(pos).m_60713_(Blocks.f_50088_)); }

    /**
     * The same target can appear more than once, for example once as an adjacent node and once
     * through a shared conductor.
     */
    private static List<Contact> contacts(ServerLevel level, BlockPos pos) {
        var result=new ArrayList<Contact>();
        // Nodes without a RedcrystalBlockEntity are treated as facing UP.
        Direction face=level.m_7702_(pos) instanceof RedcrystalBlockEntity be?be.face():Direction.UP;
        for (Direction d:Direction.values()){
            BlockPos next=pos.m_121945_(d);
            // Adjacent nodes are full links.
            if(node(level,next)) result.add(new Contact(next,d,d.m_122424_(),SignalGraph.MAX));
            // Through an adjacent conductor, every node touching it gets a link capped at 15.
            if(level.m_46805_(next)&&level.m_8055_(next).m_60796_(level,next)) for(Direction edge:Direction.values()){BlockPos far=next.m_121945_(edge);if(!far.equals(pos)&&node(level,far))result.add(new Contact(far,d,edge.m_122424_(),15));}
            // Sideways to the face: step up over a conductor when the space above is clear,
            // or step down past a non-conductor.
            if(d.m_122434_()!=face.m_122434_()&&level.m_46805_(next)) {
                if(level.m_8055_(next).m_60796_(level,next)) {
                    BlockPos raised=next.m_121945_(face);
                    BlockPos clearance=pos.m_121945_(face);
                    // The clearance is checked beside the source, not the target. With face UP and
                    // d NORTH, raised is north then up, and clearance is the block above pos.
                    if(node(level,raised)&&!level.m_8055_(clearance).m_60796_(level,clearance)) result.add(new Contact(raised,d,d.m_122424_(),SignalGraph.MAX));
                } else {
                    // Example: with face UP, lowered is the block below next.
                    BlockPos lowered=next.m_121945_(face.m_122424_());
                    if(node(level,lowered)) result.add(new Contact(lowered,d,d.m_122424_(),SignalGraph.MAX));
                }
            }
        }
        // A resystal links along its face to resystals facing back within 15 blocks;
        // the lane ends at the first resystal on the same axis or at an unloaded chunk.
        if(level.m_7702_(pos) instanceof RedcrystalBlockEntity be&&be.kind().equals("res")) for(int distance=1;distance<=15;++distance){BlockPos target=pos.m_5484_(face,distance);if(!level.m_46805_(target))break;if(level.m_7702_(target) instanceof RedcrystalBlockEntity remote&&remote.kind().equals("res")){if(remote.face()==face.m_122424_())result.add(new Contact(target,face,face.m_122424_(),SignalGraph.MAX));if(remote.face().m_122434_()==face.m_122434_())break;}}
        // Includes resystal lane links found on the face axis, at most 15 blocks away.
        return result;
    }

    /**
     * Nodes without a RedcrystalBlockEntity accept signal from every side.
     */
    private static boolean accepts(ServerLevel level,BlockPos pos,Direction direction){return level.m_7702_(pos)instanceof RedcrystalBlockEntity be?be.input(direction):true;}
    /**
     * Nodes without a RedcrystalBlockEntity send in every direction except UP.
     */
    private static boolean sends(ServerLevel level,BlockPos pos,Direction direction){return level.m_7702_(pos)instanceof RedcrystalBlockEntity be?be.output(direction):direction!=Direction.UP;}

    /**
     * Node and unloaded positions give 0, so the network never counts its own output as an outside
     * source.
     */
    private static int independentSignal(ServerLevel level,BlockPos pos,Direction toward){
        if(!level.m_46805_(pos)||node(level,pos))return 0;BlockState state=level.m_8055_(pos);
        // Amplified sources may exceed the vanilla limit of 15.
        int strength=level.m_7702_(pos) instanceof AmplifiedSignal enhanced ? enhanced.amplifiedSignal(toward.m_122424_()) : Math.min(15,state.m_60746_(level,pos,toward));
        // A conductor also passes on the strongest signal any non-node neighbour gives into it.
        if(state.m_60796_(level,pos))for(Direction d:Direction.values()){BlockPos source=pos.m_121945_(d);if(level.m_46805_(source)&&!node(level,source))strength=Math.max(strength,level.m_8055_(source).m_60775_(level,source,d));}
        // The result is clamped to 0..SignalGraph.MAX, so negative readings become 0.
        return Math.max(0,Math.min(SignalGraph.MAX,strength));
    }

    /**
     * Mirror links carry null out and in, because they have no side.
     */
    private record GraphContact(GlobalPos target,Direction out,Direction in,int cap,boolean wireless){}
    /**
     * A link is wireless only when both ends are resystals facing each other and it leaves along
     * the source's face. Merc crystals add MirrorSignalLinks targets at full cap.
     */
    private static List<GraphContact> graphContacts(ServerLevel level,BlockPos pos){var result=new ArrayList<GraphContact>();BlockEntity tile=level.m_7702_(pos);for(var edge:contacts(level,pos))result.add(new GraphContact(GlobalPos.m_122643_(level.m_46472_(),edge.target),edge.out,edge.in,edge.cap,tile instanceof RedcrystalBlockEntity be&&be.kind().equals("res")&&edge.out==be.face()&&level.m_7702_(edge.target)instanceof RedcrystalBlockEntity other&&other.kind().equals("res")&&other.face()==be.face().m_122424_()));if(tile instanceof RedcrystalBlockEntity be&&be.kind().equals("merc"))for(GlobalPos remote:MirrorSignalLinks.contacts(level,be))result.add(new GraphContact(remote,null,null,SignalGraph.MAX,true));return result;}

    public static void update(ServerLevel origin,BlockPos start){
        // Seen positions are marked when queued, so each position is expanded at most once.
        if(sampling())return;var component=new LinkedHashMap<GlobalPos,List<GraphContact>>();var seen=new HashSet<GlobalPos>();var queue=new ArrayDeque<GlobalPos>();var initial=GlobalPos.m_122643_(origin.m_46472_(),start);queue.add(initial);seen.add(initial);
        // Positions in unloaded levels or no longer nodes are skipped but stay in seen, so they
        // are not queued again.
        while(!queue.isEmpty()&&component.size()<MAX_NODES){var key=queue.removeFirst();ServerLevel level=origin.m_7654_().m_129880_(key.m_122640_());if(level==null||!node(level,key.m_122646_()))continue;var contacts=graphContacts(level,key.m_122646_());component.put(key,contacts);for(var edge:contacts)if(seen.add(edge.target))queue.addLast(edge.target);}
        // SAMPLING wraps only the reads, and remove() in finally clears it even if a read throws.
        var graph=new SignalGraph<GlobalPos>();var sources=new HashMap<GlobalPos,Integer>();SAMPLING.set(true);try{
            // Blocks.f_50088_ samples every side whatever accepts returns. Nodes without an entity
            // limit their output to 15. Wireless edges skip the sends/accepts check, and every
            // edge has weight 1.
            for(var entry:component.entrySet()){var key=entry.getKey();var level=origin.m_7654_().m_129880_(key.m_122640_());var pos=key.m_122646_();int source=0;for(Direction d:Direction.values())if(accepts(level,pos,d)||level.m_8055_(pos).m_60713_(Blocks.f_50088_))source=Math.max(source,independentSignal(level,pos.m_121945_(d),d));sources.put(key,source);if(level.m_7702_(pos)instanceof RedcrystalBlockEntity be)graph.node(key,source,value->SignalGraph.transform(be.kind(),be.setting,value));else graph.node(key,source,value->Math.min(15,value));for(var edge:entry.getValue())if(component.containsKey(edge.target)){var remote=origin.m_7654_().m_129880_(edge.target.m_122640_());if(edge.wireless||(sends(level,pos,edge.out)&&accepts(remote,edge.target.m_122646_(),edge.in)))graph.edge(key,edge.target,1,edge.cap);}}
        }finally{SAMPLING.remove();}
        // solved maps each component position to its final power.
        var changed=new ArrayList<GlobalPos>();Map<GlobalPos,Integer> solved=graph.solve();
        // Write the solved powers first; neighbour updates run only after every node is written.
        UPDATING.set(true);try{for(var entry:solved.entrySet()){var level=origin.m_7654_().m_129880_(entry.getKey().m_122640_());if(level.m_7702_(entry.getKey().m_122646_())instanceof RedcrystalBlockEntity be){
            // For a merc crystal, wired is the best power it could get without mirrors: its own
            // source, or each wired neighbour's power, limited by the link cap, minus 1. A
            // neighbour at 12 through a cap-15 conductor gives min(15,12)-1 = 11.
            int wired=sources.getOrDefault(entry.getKey(),0);if(be.kind().equals("merc"))for(var contact:component.getOrDefault(entry.getKey(),List.of()))if(!contact.wireless&&contact.in!=null){var remote=origin.m_7654_().m_129880_(contact.target.m_122640_());if(remote!=null&&accepts(level,be.m_58899_(),contact.out)&&sends(remote,contact.target.m_122646_(),contact.in))wired=Math.max(wired,Math.min(contact.cap,solved.getOrDefault(contact.target,0))-1);}
            // If solved power is 14 and wired is 11, mirrorInput becomes true. The block state
            // stores power clamped to 15, and only changed nodes are notified later.
            boolean mirror=be.kind().equals("merc")&&entry.getValue()>wired;if(be.power!=entry.getValue()||be.mirrorInput!=mirror){be.mirrorInput=mirror;be.power=entry.getValue();be.changed();level.m_7731_(be.m_58899_(),be.m_58900_().m_61124_(RedcrystalBlock.POWER,Math.min(15,be.power)),2);changed.add(entry.getKey());}
            // Stamped even when nothing changed, so onServerTick skips this node for the rest of
            // the level's current time.
            be.solvedAt=level.m_46467_();
        }}}finally{UPDATING.remove();}
        // Notify the changed nodes' neighbours and the neighbours of those.
        for(var key:changed){var level=origin.m_7654_().m_129880_(key.m_122640_());BlockPos pos=key.m_122646_();Block b=level.m_8055_(pos).m_60734_();level.m_46672_(pos,b);for(Direction d:Direction.values())level.m_46672_(pos.m_121945_(d),b);}
    }
    private RedcrystalNetwork(){}
}
