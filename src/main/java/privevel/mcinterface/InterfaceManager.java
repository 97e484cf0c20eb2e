package privevel.mcinterface;

/**
 * The services the Minecraft-facing layer hands to the core when the mod starts.
 * Core code reaches the game only through these.
 */
public class InterfaceManager {
	public static final String coreModID = "mts";
	public static IInterfaceCore coreInterface;
	public static IInterfaceClient clientInterface;
	public static IInterfacePacket packetInterface;
	public static IInterfaceRender renderingInterface;
	public static IInterfaceSound soundInterface;
}
