package torrirel;

import privevel.mcinterface.IInterfaceCore;
import privevel.mcinterface.InterfaceManager;

class InterfaceCore implements IInterfaceCore {
	@Override
	public void logError(String message) {
		System.err.println("[" + InterfaceManager.coreModID + "] ERROR: " + message);
	}
}
