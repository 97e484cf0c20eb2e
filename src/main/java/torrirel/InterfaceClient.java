package torrirel;

import privevel.guis.components.AGUIBase;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IInterfaceClient;
import privevel.mcinterface.IWrapperPlayer;

import net.minecraft.client.Minecraft;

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
}
