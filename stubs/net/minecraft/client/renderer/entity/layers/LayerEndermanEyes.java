// Stand-in for Minecraft 1.12.2's LayerEndermanEyes: draws an enderman's glowing eyes. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerEndermanEyes implements LayerRenderer<EntityLivingBase> {
}
