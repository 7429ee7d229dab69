// Stand-in for Mojang's BufferBuilder: records every vertex it is given, to be read back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
	public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
						 float u, float v, int overlay, int light, float nx, float ny, float nz) {}

	private final List<Vertex> vertices = new ArrayList<>();

	@Override public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
								  float u, float v, int overlay, int light, float nx, float ny, float nz) {
		// Stored as records, unlike Minecraft's BufferBuilder, which encodes vertices into bytes.
		vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, overlay, light, nx, ny, nz));
	}

	public List<Vertex> vertices() {
		return vertices;
	}
}
