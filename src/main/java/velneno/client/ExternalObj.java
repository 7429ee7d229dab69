/*
 * Loads Wavefront OBJ models from the velneno resources and draws their named groups into a vertex
 * consumer. Each reload replaces the whole group map in one volatile write and bumps revision.
 * Callers such as RedcrystalRenderer compare that revision to discard geometry cached from an
 * earlier load. parse splits polygons into fan triangles stored as four-vertex faces and fills
 * missing normals from each triangle's plane. draw applies the pose matrices per vertex.
 */
package velneno.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ExternalObj implements ResourceManagerReloadListener {
    public static final ExternalObj HOURGLASS = new ExternalObj(
        new ResourceLocation("velneno", "models/external/hourglass.obj"));
    public static final ExternalObj REDCRYSTAL = new ExternalObj(
        new ResourceLocation("velneno", "models/external/redcrystal.obj"));
    public static final ExternalObj MERCCRYSTAL =
        new ExternalObj(ResourceLocation.parse("velneno:models/external/merccrystal.obj"));
    public static final ExternalObj COMPARATOR = new ExternalObj(new ResourceLocation(
        "velneno", "models/external/comparator.obj"));
    public static final ExternalObj BOILER = new ExternalObj(
        ResourceLocation.parse("velneno:models/external/boiler.obj"));

    private final ResourceLocation location;
    /**
     * Maps group name to faces, and every face holds exactly four vertices. The map is replaced
     * whole and never mutated, so a reader sees either the old model or the new one. It stays
     * empty until a load succeeds.
     */
    private volatile Map<String, Vertex[][]> groups = Map.of();
    /**
     * Counts reload attempts, whether or not they succeed. It starts at 0, so a cache that starts
     * at -1 is stale on first use.
     */
    private volatile int revision;

    private ExternalObj(ResourceLocation location) {
        this.location = location;
    }

    public int revision() {
        return revision;
    }

    /**
     * An unknown name, or any name while the model failed to load, gives a shared zero-length
     * array, so callers can iterate without a null check.
     */
    public Vertex[][] faces(String name) {
        return groups.getOrDefault(name, EMPTY_FACES);
    }

    private static final Vertex[][] EMPTY_FACES = new Vertex[0][];

    @Override
    public void m_6213_(ResourceManager manager) {
        // Cleared first so that a failure below leaves an empty model rather than the previous
        // one.
        groups = Map.of();
        try (InputStream in = manager.m_215595_(location)) {
            // Reads one byte past 8 MiB. A file of exactly 8 MiB is accepted, while a larger one
            // is detected without reading all of it.
            byte[] bytes = in.readNBytes(8 * 1024 * 1024 + 1);
            if (bytes.length > 8 * 1024 * 1024) {
                throw new IOException("OBJ exceeds size limit");
            }
            groups = parse(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException error) {
            LogUtils.getLogger().warn(
                "Could not load Velneno model {}: {}", location, error.toString());
        }
        // Incremented even after a failure, so caches built on the earlier geometry are still
        // discarded.
        revision++;
    }

    private static Map<String, Vertex[][]> parse(String text) {
        ArrayList<Vector3f> positions = new ArrayList<>();
        ArrayList<Vector3f> normals = new ArrayList<>();
        ArrayList<float[]> uv = new ArrayList<>();
        LinkedHashMap<String, List<Vertex[]>> raw = new LinkedHashMap<>();
        List<Vertex[]> current = new ArrayList<>();
        // Faces that come before any g or o line go to the "default" group. A repeated group name
        // appends to its existing list, and groups keep file order.
        raw.put("default", current);
        for (String line : text.split("\\R")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] tokens = line.split("\\s+");
            switch (tokens[0]) {
                case "v" -> positions.add(new Vector3f(number(tokens[1]), number(tokens[2]), number(tokens[3])));
                // The second texture coordinate is stored flipped, as 1 - v.
                case "vt" -> uv.add(new float[]{number(tokens[1]), 1.0F - number(tokens[2])});
                case "vn" -> normals.add(new Vector3f(number(tokens[1]), number(tokens[2]), number(tokens[3])));
                case "g", "o" -> current = raw.computeIfAbsent(tokens[1], ignored -> new ArrayList<>());
                case "f" -> {
                    // Allows 3 to 64 vertices, because the token count includes the leading f.
                    if (tokens.length < 4 || tokens.length > 65) throw new IllegalArgumentException("Invalid polygon");
                    Vertex[] polygon = new Vertex[tokens.length - 1];
                    for (int i = 1; i < tokens.length; i++) {
                        String[] indices = tokens[i].split("/", -1);
                        Vector3f p = positions.get(index(indices[0], positions.size()));
                        // A vertex without texture or normal indices, such as "3" or "3//", gets
                        // UV (0, 0) and a zero normal. The zero normal is filled in below.
                        float[] t = indices.length > 1 && !indices[1].isEmpty()
                            ? uv.get(index(indices[1], uv.size())) : new float[]{0.0F, 0.0F};
                        Vector3f n = indices.length > 2 && !indices[2].isEmpty()
                            ? normals.get(index(indices[2], normals.size())) : new Vector3f();
                        polygon[i - 1] = new Vertex(p.x, p.y, p.z, t[0], t[1], n.x, n.y, n.z);
                    }
                    // Fans out from the first vertex, so n vertices give n - 2 triangles; for
                    // example, vertices 0,1,2,3 give (0,1,2) and (0,2,3). Each triangle is stored
                    // as four vertices with the third one repeated.
                    for (int i = 1; i < polygon.length - 1; i++) {
                        Vertex v0 = polygon[0];
                        Vertex v1 = polygon[i];
                        Vertex v2 = polygon[i + 1];
                        // The face normal is (v1 - v0) x (v2 - v0). Collinear points give a zero
                        // vector, which falls back to (0, 1, 0).
                        Vector3f fallback = new Vector3f(v1.x - v0.x, v1.y - v0.y, v1.z - v0.z)
                            .cross(new Vector3f(v2.x - v0.x, v2.y - v0.y, v2.z - v0.z));
                        if (fallback.lengthSquared() > 0.0F) fallback.normalize();
                        else fallback.set(0.0F, 1.0F, 0.0F);
                        current.add(new Vertex[]{
                            resolveNormal(v0, fallback), resolveNormal(v1, fallback),
                            resolveNormal(v2, fallback), resolveNormal(v2, fallback)
                        });
                    }
                }
                default -> {}
            }
        }
        LinkedHashMap<String, Vertex[][]> result = new LinkedHashMap<>(raw.size());
        raw.forEach((key, value) -> result.put(key, value.toArray(Vertex[][]::new)));
        return result;
    }

    /**
     * Replaces a normal only when all three components are exactly zero; any normal given in the
     * file is kept as it is.
     */
    private static Vertex resolveNormal(Vertex v, Vector3f fallback) {
        return v.nx == 0.0F && v.ny == 0.0F && v.nz == 0.0F
            ? new Vertex(v.x, v.y, v.z, v.u, v.v, fallback.x, fallback.y, fallback.z) : v;
    }

    private static float number(String value) {
        float result = Float.parseFloat(value);
        // Rejects NaN, infinities and magnitudes above 10000.
        if (!Float.isFinite(result) || Math.abs(result) > 10_000.0F) {
            throw new IllegalArgumentException("Invalid coordinate");
        }
        return result;
    }

    /**
     * OBJ indices are 1-based, and negative ones count back from the end. With 10 entries, 3 gives
     * 2 and -1 gives 9. Zero or out-of-range values give an index that makes the list lookup
     * throw.
     */
    private static int index(String value, int size) {
        int i = Integer.parseInt(value);
        return i < 0 ? size + i : i - 1;
    }

    /**
     * Positions go through the 4x4 pose matrix with w = 1, and normals through the 3x3 matrix
     * without renormalising. shade fills all three colour channels. Names missing from the model
     * are skipped.
     */
    public void draw(PoseStack pose, VertexConsumer output, int light, int overlay,
                     float shade, float alpha, String... names) {
        PoseStack.Pose transform = pose.m_85850_();
        Matrix4f pm = transform.m_252922_();
        Matrix3f nm = transform.m_252943_();
        float m00 = pm.m00(), m01 = pm.m01(), m02 = pm.m02();
        float m10 = pm.m10(), m11 = pm.m11(), m12 = pm.m12();
        float m20 = pm.m20(), m21 = pm.m21(), m22 = pm.m22();
        float m30 = pm.m30(), m31 = pm.m31(), m32 = pm.m32();
        float n00 = nm.m00(), n01 = nm.m01(), n02 = nm.m02();
        float n10 = nm.m10(), n11 = nm.m11(), n12 = nm.m12();
        float n20 = nm.m20(), n21 = nm.m21(), n22 = nm.m22();
        for (String name : names) {
            Vertex[][] faceList = groups.get(name);
            if (faceList == null) continue;
            for (Vertex[] face : faceList) {
                for (Vertex v : face) {
                    float px = m00 * v.x + m10 * v.y + m20 * v.z + m30;
                    float py = m01 * v.x + m11 * v.y + m21 * v.z + m31;
                    float pz = m02 * v.x + m12 * v.y + m22 * v.z + m32;
                    float nx = n00 * v.nx + n10 * v.ny + n20 * v.nz;
                    float ny = n01 * v.nx + n11 * v.ny + n21 * v.nz;
                    float nz = n02 * v.nx + n12 * v.ny + n22 * v.nz;
                    output.m_5954_(px, py, pz, shade, shade, shade, alpha, v.u, v.v,
                                   overlay, light, nx, ny, nz);
                }
            }
        }
    }

    /**
     * Draws every group in map order, which is file order, at full shade and alpha.
     */
    public void drawAll(PoseStack pose, VertexConsumer output, int light, int overlay) {
        draw(pose, output, light, overlay, 1.0F, 1.0F, groups.keySet().toArray(String[]::new));
    }

    public record Vertex(float x, float y, float z, float u, float v, float nx, float ny, float nz) {}
}
