// Stand-in for Minecraft 1.12.2's LayerSpiderEyes: draws a spider's glowing eyes. The mod only names the type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

public abstract class LayerSpiderEyes implements LayerRenderer<EntityLivingBase> {
}
