// Stand-in for Minecraft 1.12.2's LayerCreeperCharge: draws a creeper's charge. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerCreeperCharge implements LayerRenderer<EntityLivingBase> {
}
