// Stand-in for Minecraft 1.12.2's LayerHeldItem: draws the items in a mob's hands. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerHeldItem implements LayerRenderer<EntityLivingBase> {
}
