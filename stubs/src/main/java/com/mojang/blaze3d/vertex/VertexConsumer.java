// Stand-in for Mojang's VertexConsumer: takes whole vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
				 float u, float v, int overlay, int light, float nx, float ny, float nz);
}
