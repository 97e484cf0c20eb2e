// Stand-in for Minecraft 1.12.2's LayerEnderDragonEyes: draws the ender dragon's glowing eyes. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerEnderDragonEyes implements LayerRenderer<EntityLivingBase> {
}
