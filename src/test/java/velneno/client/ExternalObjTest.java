/*
 * Exercises ExternalObj, which parses OBJ-style text into named groups of triangles. The load
 * helper passes text to m_6213_ as the contents of any resource asked for. faces(group) returns a
 * group's triangles as vertex arrays, and draw writes chosen groups through a PoseStack into a
 * BufferBuilder. A failed load empties the model and still advances its revision, and the bundled
 * models under assets expose the group names the renderer asks for.
 */
package velneno.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.packs.resources.MultiPackResourceManager;

class ExternalObjTest {
	private static void load(String text) {
		// The lambda ignores the requested id, so every resource the model reads comes back as
		// this same text.
		ExternalObj.HOURGLASS.m_6213_(id -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void polygonsAreFannedIntoTrianglesAndDrawnThroughThePose() {
		load("""
			v 0 0 0
			v 1 0 0
			v 1 1 0
			v 0 1 0
			v -1 0.5 0
			vn 0 0 1
			vt 0.5 0.25
			g body
			f 1//1 2//1 3//1 4//1 5//1
			g flat
			f -5 -4 -4
			""");
		// The five-corner body face is fanned around its first corner into 5 - 2 = 3 triangles.
		var body = ExternalObj.HOURGLASS.faces("body");
		assertEquals(3, body.length);
		assertEquals(new ExternalObj.Vertex(1, 1, 0, 0, 0, 0, 0, 1), body[0][2]);
		// Each triangle is stored as a four-entry array whose last entry repeats the third.
		assertEquals(body[2][2], body[2][3]);
		var flat = ExternalObj.HOURGLASS.faces("flat");
		assertEquals(1, flat.length);
		// Negative indices count back from the vertices read so far: with five vertices, -5 is
		// vertex 1 and -4 is vertex 2.
		assertEquals(new ExternalObj.Vertex(0, 0, 0, 0, 0, 0, 1, 0), flat[0][0]);

		var pose = new PoseStack();
		pose.m_85837_(10, 0, 0);
		var out = new BufferBuilder();
		// Drawing "flat" and the missing group writes 4 vertices, which is only the flat
		// triangle's four entries. The pose translation moves x from 0 to 10, and red comes from
		// the 0.5F argument.
		ExternalObj.HOURGLASS.draw(pose, out, 15, 0, 0.5F, 1F, "flat", "missing");
		assertEquals(4, out.vertices().size());
		assertEquals(10F, out.vertices().get(0).x());
		assertEquals(0.5F, out.vertices().get(0).red());
	}

	@Test
	void brokenOrOversizedFilesLeaveTheModelEmpty() {
		// The broken inputs cover a face with too few indices, index 0, an index past the vertex
		// count, a huge coordinate, a non-numeric coordinate, and a valid model followed by 8 MiB
		// of comment padding.
		for (String broken : List.of("v 0 0 0\nf 1 1", "v 0 0 0\nf 0 1 1", "v 0 0 0\nf 1 1 2", "v 1e9 0 0\nf 1 1 1", "v a 0 0",
			"v 0 0 0\ng big\nf 1 1 1\n" + "#".repeat(8 * 1024 * 1024))) {
			load("v 0 0 0\ng keep\nf 1 1 1");
			int revision = ExternalObj.HOURGLASS.revision();
			load(broken);
			// A failed load still raises the revision by one and removes the group that was loaded
			// just before it.
			assertEquals(revision + 1, ExternalObj.HOURGLASS.revision());
			assertEquals(0, ExternalObj.HOURGLASS.faces("keep").length, broken.substring(0, 7));
		}
	}

	@Test
	void placeholderModelsHoldTheGroupsTheRendererNames() {
		// A resource manager over "assets" with no packs, so these models load from the bundled
		// files.
		var manager = new MultiPackResourceManager("assets", List.of());
		ExternalObj.REDCRYSTAL.m_6213_(manager);
		ExternalObj.MERCCRYSTAL.m_6213_(manager);
		for (String group : List.of("primary_Plane001", "adjunctA_PlaneA", "adjunctD_PlaneD")) assertEquals(1, ExternalObj.REDCRYSTAL.faces(group).length);
		for (String group : List.of("Slab", "CrystalsMain", "adjunctC_PlaneC")) assertEquals(1, ExternalObj.MERCCRYSTAL.faces(group).length);
		// A group the model lacks comes back as an empty array, not null.
		assertArrayEquals(new ExternalObj.Vertex[0][], ExternalObj.REDCRYSTAL.faces("Slab"));
	}
}
