// Stand-in for Minecraft 1.12.2's ModelBiped: head, body, arms and legs. The stand-in's players stand still and
// look ahead, so setRotationAngles leaves every part unturned.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public class ModelBiped extends ModelBase {
	/** bipedHead, bipedBody, bipedRightArm, bipedLeftArm, bipedRightLeg and bipedLeftLeg */
	public ModelRenderer field_78116_c = part(-4, -8, -4, 8, 8, 8, 0, 0);
	public ModelRenderer field_78115_e = part(-4, 0, -2, 8, 12, 4, 0, 0);
	public ModelRenderer field_178723_h = part(-3, -2, -2, 4, 12, 4, -5, 2);
	public ModelRenderer field_178724_i = part(-1, -2, -2, 4, 12, 4, 5, 2);
	public ModelRenderer field_178721_j = part(-2, 0, -2, 4, 12, 4, -1.9F, 12);
	public ModelRenderer field_178722_k = part(-2, 0, -2, 4, 12, 4, 1.9F, 12);

	private ModelRenderer part(float x, float y, float z, int width, int height, int depth, float pointX, float pointY) {
		ModelRenderer part = new ModelRenderer(this).func_78789_a(x, y, z, width, height, depth);
		part.func_78793_a(pointX, pointY, 0);
		return part;
	}

	private ModelRenderer[] parts() {
		return new ModelRenderer[] { field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k };
	}

	/** setRotationAngles */
	public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) {
		for (ModelRenderer part : parts()) {
			part.field_78795_f = part.field_78796_g = part.field_78808_h = 0;
		}
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
		// Vanilla's render also draws the headwear layer and shrinks a child's parts; this stub
		// draws only these six boxes, at full size.
		for (ModelRenderer part : parts()) {
			part.func_78785_a(scale);
		}
	}
}
