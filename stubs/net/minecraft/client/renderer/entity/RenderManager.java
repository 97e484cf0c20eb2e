// Stand-in for Minecraft 1.12.2's RenderManager: finds the renderer of each kind of entity and draws entities
// relative to the viewer.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityPig;

public class RenderManager {
	/** entityRenderMap: vanilla's renderers, and those mods register through Forge's RenderingRegistry. */
	public final Map<Class<? extends Entity>, Render<? extends Entity>> field_78729_o = new HashMap<Class<? extends Entity>, Render<? extends Entity>>();
	/** renderEngine */
	public TextureManager field_78724_e;
	/** viewerPosX, viewerPosY, viewerPosZ: where the camera's entity is drawn this frame. */
	public double field_78730_l;
	public double field_78731_m;
	public double field_78728_n;

	public RenderManager(TextureManager renderEngine) {
		this.field_78724_e = renderEngine;
		field_78729_o.put(EntityPig.class, new RenderPig(this));
		field_78729_o.put(AbstractClientPlayer.class, new RenderPlayer(this));
	}

	/** getEntityRenderObject: the renderer of the entity's class or of its nearest superclass that has one. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> Render<T> func_78713_a(Entity entity) {
		for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
			Render<? extends Entity> render = field_78729_o.get(type);
			if (render != null) {
				return (Render<T>) render;
			}
		}
		return null;
	}

	/** renderEntityStatic: draws the entity where it is between its last tick and this one. */
	public void func_188388_a(Entity entity, float partialTicks, boolean hideDebugBox) {
		double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
		double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
		double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
		float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
		Render<Entity> render = func_78713_a(entity);
		if (render != null) {
			render.func_76986_a(entity, x - field_78730_l, y - field_78731_m, z - field_78728_n, yaw, partialTicks);
		}
	}
}
