// Stand-in for Mojang's PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void m_85836_() {
		var top = poses.peek();
		poses.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
	}

	public void m_85849_() {
		poses.pop();
	}

	public Pose m_85850_() {
		return poses.peek();
	}

	public void m_85837_(double x, double y, double z) {
		m_252880_((float) x, (float) y, (float) z);
	}

	public void m_252880_(float x, float y, float z) {
		poses.peek().pose.translate(x, y, z);
	}

	public void m_85841_(float x, float y, float z) {
		var top = poses.peek();
		top.pose.scale(x, y, z);
		if (x == y && y == z) {
			if (x < 0) top.normal.scale(-1);
			return;
		}
		float ix = 1 / x, iy = 1 / y, iz = 1 / z, root = (float) Math.cbrt(ix * iy * iz);
		top.normal.scale(root * ix, root * iy, root * iz);
	}

	public void m_252781_(Quaternionf rotation) {
		var top = poses.peek();
		top.pose.rotate(rotation);
		top.normal.rotate(rotation);
	}

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f m_252922_() { return pose; }
		public Matrix3f m_252943_() { return normal; }
	}
}
