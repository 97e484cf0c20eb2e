package torrirel;

import privevel.baseclasses.Point3D;
import privevel.guis.components.AGUIBase;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IInterfaceClient;
import privevel.mcinterface.IWrapperPlayer;
import privevel.rendering.dynamiclight.DynamicLightMatrix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;

class InterfaceClient implements IInterfaceClient {
	@Override
	public AWrapperWorld getClientWorld() {
		return WrapperWorld.getWrapperFor(Minecraft.func_71410_x().field_71441_e);
	}

	@Override
	public boolean isReplayPlayback() {
		//A recording plays back into a client world that no server runs: neither single player's nor a remote one.
		Minecraft client = Minecraft.func_71410_x();
		return client.field_71441_e != null && !client.func_71356_B() && client.func_147104_D() == null;
	}

	@Override
	public IWrapperPlayer getClientPlayer() {
		return WrapperPlayer.getWrapperFor(Minecraft.func_71410_x().field_71439_g);
	}

	@Override
	public void showGUI(AGUIBase gui) {
		//Active once shown: closing the screen it replaces may close another GUI.
		Minecraft.func_71410_x().func_147108_a(new BuilderGUI(gui));
		AGUIBase.activeInputGUI = gui;
	}

	@Override
	public void closeGUI() {
		Minecraft.func_71410_x().func_147108_a(null);
	}

	/**
	 * Projects with the matrices the world was drawn with in this frame, relative to where the viewer was drawn.
	 */
	@Override
	public Point3D projectToScreen(Point3D point, int screenWidth, int screenHeight) {
		RenderManager viewer = Minecraft.func_71410_x().func_175598_ae();
		float[] clip = DynamicLightMatrix.transform(DynamicLightMatrix.mul(DynamicLightRenderHandler.projection, DynamicLightRenderHandler.view, new float[16]), (float) (point.x - viewer.field_78730_l), (float) (point.y - viewer.field_78731_m), (float) (point.z - viewer.field_78728_n), 1, new float[4]);
		if (clip[3] <= 0) {
			return null;
		}
		return new Point3D((clip[0] / clip[3] + 1) / 2 * screenWidth, (1 - clip[1] / clip[3]) / 2 * screenHeight, clip[3]);
	}

	@Override
	public double getFOV() {
		return Minecraft.func_71410_x().field_71474_y.field_74334_X;
	}

	@Override
	public String getLanguageName() {
		return Minecraft.func_71410_x().field_71474_y.field_74363_ab;
	}
}
