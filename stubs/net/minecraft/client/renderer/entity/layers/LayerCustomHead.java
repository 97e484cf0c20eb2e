// Stand-in for Minecraft 1.12.2's LayerCustomHead: draws a block or skull worn on the head. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerCustomHead implements LayerRenderer<EntityLivingBase> {
}
