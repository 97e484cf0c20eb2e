// Stand-in for Minecraft 1.12.2's LayerSlimeGel: draws a slime's outer gel. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerSlimeGel implements LayerRenderer<EntityLivingBase> {
}
