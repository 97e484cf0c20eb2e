// Stand-in for Minecraft 1.12.2's ModelPlayer: the biped model players are drawn with.
package net.minecraft.client.model;

public class ModelPlayer extends ModelBiped {
}
