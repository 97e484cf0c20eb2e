// Stand-in for Minecraft 1.12.2's LayerEnderDragonDeath: draws the ender dragon's dying rays. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerEnderDragonDeath implements LayerRenderer<EntityLivingBase> {
}
