// Stand-in for Minecraft 1.12.2's LayerWitherAura: draws the wither's armour aura. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerWitherAura implements LayerRenderer<EntityLivingBase> {
}
