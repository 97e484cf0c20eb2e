// Stand-in for Forge 1.12.2's RenderingRegistry: mods register their entity renderers, which the game's render
// manager then uses. The stand-in's render manager exists before the mods load, so they go in at once.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

public class RenderingRegistry {
	public static <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass, IRenderFactory<? super T> renderFactory) {
		RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
		manager.field_78729_o.put(entityClass, renderFactory.createRenderFor(manager));
	}
}
