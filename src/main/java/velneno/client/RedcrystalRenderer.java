/*
 * Renders crystal block entities from the shared OBJ models in ExternalObj. Every kind except
 * "merc" goes through bakedStatic, which caches vertices already placed in block space for each
 * kind group, facing and connection mask. Each frame then only applies the current pose, and the
 * cache is dropped whenever the REDCRYSTAL model's revision changes. The "merc" kind is drawn live
 * through drawMerc, because its main crystals spin and float from frame to frame. WORLD_BIT links
 * the four model arms to bits of the six-bit connection mask for every path.
 */
package velneno.client;

import velneno.content.RedcrystalBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class RedcrystalRenderer implements BlockEntityRenderer<RedcrystalBlockEntity> {

    /**
     * Arm i in PARTS pairs with LOCAL[i], the side it sits on before the facing rotation.
     */
    private static final String[] PARTS = {"adjunctA_PlaneA", "adjunctB_PlaneB",
        "adjunctC_PlaneC", "adjunctD_PlaneD"};
    private static final Direction[] LOCAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    /**
     * WORLD_BIT[face ordinal][i] holds 1 << ordinal of the Direction that arm i points to once the
     * facing rotation is applied. A mask keyed by Direction ordinal can then be tested per arm
     * directly.
     */
    private static final int[][] WORLD_BIT = new int[6][4];

    static {
        for (Direction face : Direction.values()) {
            for (int i = 0; i < 4; i++) {
                // The local arm vector takes the direction's two components as x and z, with y
                // zero. It is rotated by the facing, and m_122372_ maps the result back to a
                // Direction.
                Vector3f transformed = new Vector3f(
                    LOCAL[i].m_122429_(), 0.0F, LOCAL[i].m_122431_()).rotate(face.m_253075_());
                WORLD_BIT[face.ordinal()][i] = 1 << Direction.m_122372_(
                    transformed.x, transformed.y, transformed.z).ordinal();
            }
        }
    }

    private static final RenderType RT_STANDARD =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystalstandard.png"));
    private static final RenderType RT_STANDARD_ON =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystalactive.png"));
    private static final RenderType RT_AMP =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystalamp.png"));
    private static final RenderType RT_AMP_ON =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystalampactive.png"));
    private static final RenderType RT_DIM =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystaldim.png"));
    private static final RenderType RT_DIM_ON =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystaldimactive.png"));
    private static final RenderType RT_DENSE =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystaldense.png"));
    private static final RenderType RT_DENSE_ON =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystaldenseactive.png"));
    private static final RenderType RT_RES =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystalres.png"));
    private static final RenderType RT_RES_ON =
        RenderType.m_110458_(new ResourceLocation("velneno", "textures/models/redcrystalresactive.png"));
    private static final RenderType RT_MERC =
        RenderType.m_110458_(ResourceLocation.parse("velneno:textures/models/merccrystal.png"));
    private static final RenderType RT_MERC_ON =
        RenderType.m_110458_(ResourceLocation.parse("velneno:textures/models/merccrystalactive.png"));

    /**
     * "standard" and any kind without a case, including unknown strings, get the standard
     * textures. power only chooses between the plain and the active texture of the same kind.
     */
    private static RenderType renderTypeFor(String kind, boolean powered) {
        return switch (kind) {
            case "amp" -> powered ? RT_AMP_ON : RT_AMP;
            case "dim" -> powered ? RT_DIM_ON : RT_DIM;
            case "dense" -> powered ? RT_DENSE_ON : RT_DENSE;
            case "res" -> powered ? RT_RES_ON : RT_RES;
            default -> powered ? RT_STANDARD_ON : RT_STANDARD;
        };
    }

    // Pre-transformed crystal geometry (primary part plus the connected arms),
    // keyed by kind, facing and connection mask. Rebuilt when the OBJ asset reloads.
    private static volatile int bakedRevision = -1;
    /**
     * Holds 2 * 6 * 64 = 768 slots: a standard or non-standard flag, six facings, and the 64
     * values of a six-bit mask.
     */
    private static ExternalObj.Vertex[][] bakedVertices = new ExternalObj.Vertex[2 * 6 * 64][];

    private static ExternalObj.Vertex[] bakedStatic(boolean standard, Direction face, int mask) {
        int rev = ExternalObj.REDCRYSTAL.revision();
        // Any revision change discards every cached array, even one after a failed load that left
        // the model empty, so geometry from an older load is never reused.
        if (rev != bakedRevision) {
            bakedVertices = new ExternalObj.Vertex[2 * 6 * 64][];
            bakedRevision = rev;
        }
        // Example: a non-standard kind with facing ordinal 1 and mask 5 gives (1 * 6 + 1) * 64 + 5
        // = 453. The largest key is (6 + 5) * 64 + 63 = 767. Masking with 0x3F keeps the key in
        // range. All non-standard kinds share one geometry because they differ only in render
        // type.
        int key = ((standard ? 0 : 1) * 6 + face.ordinal()) * 64 + (mask & 0x3F);
        ExternalObj.Vertex[] cached = bakedVertices[key];
        if (cached != null) return cached;
        // This local pose covers only placement by facing and scale. The caller's pose is applied
        // later in m_6922_, which lets every tile with the same key share one cached array.
        PoseStack pose = new PoseStack();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252781_(face.m_253075_());
        pose.m_252880_(0.0F, -0.5F, 0.0F);
        float scale = standard ? 0.25F : 0.4F;
        pose.m_85841_(scale, scale, scale);
        Matrix4f pm = pose.m_85850_().m_252922_();
        Matrix3f nm = pose.m_85850_().m_252943_();
        ArrayList<ExternalObj.Vertex> list = new ArrayList<>(96);
        // The primary part is always included. Each arm is added only when its facing-mapped bit
        // is set in the mask.
        appendTransformed(list, ExternalObj.REDCRYSTAL.faces("primary_Plane001"), pm, nm);
        int[] bits = WORLD_BIT[face.ordinal()];
        for (int i = 0; i < 4; i++) {
            if ((mask & bits[i]) != 0) {
                appendTransformed(list, ExternalObj.REDCRYSTAL.faces(PARTS[i]), pm, nm);
            }
        }
        cached = list.toArray(ExternalObj.Vertex[]::new);
        bakedVertices[key] = cached;
        return cached;
    }

    private static void appendTransformed(List<ExternalObj.Vertex> out, ExternalObj.Vertex[][] faces,
                                          Matrix4f pm, Matrix3f nm) {
        // Uses the same position and normal matrix products as ExternalObj.draw, but stores new
        // Vertex records. Faces are flattened in order, so each run of four consecutive vertices
        // is still one face.
        for (ExternalObj.Vertex[] face : faces) {
            for (ExternalObj.Vertex v : face) {
                float px = pm.m00() * v.x() + pm.m10() * v.y() + pm.m20() * v.z() + pm.m30();
                float py = pm.m01() * v.x() + pm.m11() * v.y() + pm.m21() * v.z() + pm.m31();
                float pz = pm.m02() * v.x() + pm.m12() * v.y() + pm.m22() * v.z() + pm.m32();
                float nx = nm.m00() * v.nx() + nm.m10() * v.ny() + nm.m20() * v.nz();
                float ny = nm.m01() * v.nx() + nm.m11() * v.ny() + nm.m21() * v.nz();
                float nz = nm.m02() * v.nx() + nm.m12() * v.ny() + nm.m22() * v.nz();
                out.add(new ExternalObj.Vertex(px, py, pz, v.u(), v.v(), nx, ny, nz));
            }
        }
    }

    public RedcrystalRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(RedcrystalBlockEntity tile, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        // "merc" bypasses both the cache and renderTypeFor, and is drawn inside its own push and
        // pop.
        String kind = tile.kind();
        if (kind.equals("merc")) {
            pose.m_85836_();
            pose.m_85837_(0.5, 0.5, 0.5);
            pose.m_252781_(tile.face().m_253075_());
            pose.m_85837_(0.0, -0.5, 0.0);
            // Rotation units are scaled so that 3240 make a full 360, plus an offset of 1; for
            // example, 1620 gives 1 + 180 = 181. The floating value passes through unscaled.
            drawMerc(pose, buffers, light, overlay, tile.power > 0, tile.connections, tile.face(),
                1.0F + Mth.m_14179_(partial, tile.previousRotation, tile.rotation) / 3_240.0F * 360.0F,
                Mth.m_14179_(partial, tile.previousFloating, tile.floating));
            pose.m_85849_();
            return;
        }
        // Apply the current pose to the pre-baked vertices.
        VertexConsumer out = buffers.m_6299_(renderTypeFor(kind, tile.power > 0));
        // Only "standard" selects the 0.25-scale geometry, and every other kind uses the 0.4 one.
        // The texture still comes from renderTypeFor.
        ExternalObj.Vertex[] verts = bakedStatic(kind.equals("standard"), tile.face(), tile.connections);
        PoseStack.Pose entry = pose.m_85850_();
        Matrix4f pm = entry.m_252922_();
        Matrix3f nm = entry.m_252943_();
        // Matrix entries are read into locals once rather than per vertex. The products match
        // ExternalObj.draw, with white colour and full alpha.
        float m00 = pm.m00(), m01 = pm.m01(), m02 = pm.m02();
        float m10 = pm.m10(), m11 = pm.m11(), m12 = pm.m12();
        float m20 = pm.m20(), m21 = pm.m21(), m22 = pm.m22();
        float m30 = pm.m30(), m31 = pm.m31(), m32 = pm.m32();
        float n00 = nm.m00(), n01 = nm.m01(), n02 = nm.m02();
        float n10 = nm.m10(), n11 = nm.m11(), n12 = nm.m12();
        float n20 = nm.m20(), n21 = nm.m21(), n22 = nm.m22();
        for (ExternalObj.Vertex v : verts) {
            out.m_5954_(
                m00 * v.x() + m10 * v.y() + m20 * v.z() + m30,
                m01 * v.x() + m11 * v.y() + m21 * v.z() + m31,
                m02 * v.x() + m12 * v.y() + m22 * v.z() + m32,
                1.0F, 1.0F, 1.0F, 1.0F, v.u(), v.v(), overlay, light,
                n00 * v.nx() + n10 * v.ny() + n20 * v.nz(),
                n01 * v.nx() + n11 * v.ny() + n21 * v.nz(),
                n02 * v.nx() + n12 * v.ny() + n22 * v.nz());
        }
    }

    /**
     * Draws straight from the OBJ, with no cache and no rotation by face. face only decides which
     * mask bits switch on each arm. The push and pop around the scale leave the caller's pose as
     * it was.
     */
    public static void draw(PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                            String kind, boolean powered, int mask, Direction face) {
        if (kind.equals("merc")) {
            // Here merc always uses UP for its mask bits, with no spin and no lift, whatever face
            // is passed.
            drawMerc(pose, buffers, light, overlay, powered, mask, Direction.UP, 0.0F, 0.0F);
            return;
        }
        float scale = kind.equals("standard") ? 0.25F : 0.4F;
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
        VertexConsumer out = buffers.m_6299_(renderTypeFor(kind, powered));
        ExternalObj.REDCRYSTAL.draw(pose, out, light, overlay, 1.0F, 1.0F, "primary_Plane001");
        int[] bits = WORLD_BIT[face.ordinal()];
        for (int i = 0; i < 4; i++) {
            if ((mask & bits[i]) != 0) {
                ExternalObj.REDCRYSTAL.draw(pose, out, light, overlay, 1.0F, 1.0F, PARTS[i]);
            }
        }
        pose.m_85849_();
    }

    private static void drawMerc(PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                 boolean powered, int mask, Direction face, float rotation, float floating) {
        // Everything is drawn under a 0.5 scale inside one push and pop, so the caller's pose is
        // restored on return.
        pose.m_85836_();
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer out = buffers.m_6299_(powered ? RT_MERC_ON : RT_MERC);
        for (int i = 0; i < 4; i++) {
            // Merc arms test the mask bits their facing turns them to, as the baked path does.
            if ((mask & WORLD_BIT[face.ordinal()][i]) != 0) {
                ExternalObj.MERCCRYSTAL.draw(pose, out, light, overlay, 1.0F, 1.0F, PARTS[i]);
            }
        }
        // The arms and the slab are drawn before the spin and the lift are applied, so only
        // CrystalsMain moves.
        ExternalObj.MERCCRYSTAL.draw(pose, out, light, overlay, 1.0F, 1.0F, "Slab");
        // Spin and lift the main crystals.
        pose.m_252781_(Axis.f_252436_.m_252977_(rotation));
        pose.m_252880_(0.0F, floating, 0.0F);
        ExternalObj.MERCCRYSTAL.draw(pose, out, light, overlay, 1.0F, 1.0F, "CrystalsMain");
        pose.m_85849_();
    }
}
