package torrirel;

import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.guis.components.AGUIBase;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IInterfaceClient;
import privevel.mcinterface.IWrapperPlayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;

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
	 * The view is from the client player's eyes, where they are drawn in this frame, turned as the frame's camera.
	 */
	@Override
	public Point3D projectToScreen(Point3D point, int screenWidth, int screenHeight) {
		Minecraft client = Minecraft.func_71410_x();
		EntityRenderer renderer = client.field_71460_t;
		WrapperPlayer viewer = WrapperPlayer.getWrapperFor(client.field_71439_g);
		Point3D eye = viewer.getInterpolatedPosition(renderer.cameraPartialTicks).add(0, viewer.getEyeHeight(), 0);
		//The camera's yaw is the game's, half a turn from the player's.
		Point3D inView = point.copy().subtract(eye).reOrigin(new RotationMatrix().setToAngles(new Point3D(renderer.cameraPitch, renderer.cameraYaw - 180, 0)));
		if (inView.z <= 0) {
			return null;
		}
		//The view's +x is to the left, as an entity's.
		double pixelsPerSlope = screenHeight / 2D / Math.tan(Math.toRadians(getFOV()) / 2);
		return new Point3D(screenWidth / 2D - inView.x / inView.z * pixelsPerSlope, screenHeight / 2D - inView.y / inView.z * pixelsPerSlope, inView.z);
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
